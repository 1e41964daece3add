/*
 * Holds a home screen's statistics response with its loading flag and an optional error message.
 */
package com.dalnovik.follow.ui.payment.viewmodel

import com.dalnovik.follow.network.model.response.OfflineCollectionStatisticsResponse

data class OfflineCollectionHomeState(
    val statistics: OfflineCollectionStatisticsResponse? = null,
    val loading: Boolean = false,
    val error: String? = null,
)
