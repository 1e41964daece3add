/*
 * Holds one page of commission-rate log items, the total count and paging position.
 */
package com.dalnovik.follow.ui.cooperationorder.viewmodel

import com.dalnovik.follow.network.model.entity.CommissionRateLogEntity

data class CommissionRateLogPageState(
    val items: List<CommissionRateLogEntity>,
    val total: Int,
    val nextPage: Int,
    val canLoadMore: Boolean,
)
