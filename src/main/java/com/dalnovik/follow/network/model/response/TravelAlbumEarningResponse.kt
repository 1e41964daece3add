package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 旅行相册收益明细响应。
 */
@Serializable
data class TravelAlbumEarningResponse(
    val statistics: TravelAlbumEarningStatistics = TravelAlbumEarningStatistics(),
    val list: List<TravelAlbumEarningOrderItem> = emptyList(),
)
