package com.dalnovik.follow.ui.cooperationorder.viewmodel

/**
 * Paging snapshot: loaded items, total count, next page number, more-available flag.
 */
data class CommissionRateLogPageState(
    val items: List<Any>,
    val total: Int,
    val nextPage: Int,
    val canLoadMore: Boolean,
)
