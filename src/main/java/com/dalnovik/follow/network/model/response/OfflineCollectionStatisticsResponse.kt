package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 线下收款统计响应
 */
@Serializable
data class OfflineCollectionStatisticsResponse(
    val today: OfflineCollectionToday,
    val pending: OfflineCollectionPending
)
