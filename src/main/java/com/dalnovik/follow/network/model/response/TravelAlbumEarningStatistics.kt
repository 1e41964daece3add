package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 旅行相册收益统计。
 */
@Serializable
data class TravelAlbumEarningStatistics(
    @SerialName("total_income") val totalIncome: Int = 0,
    @SerialName("sold_photo_num") val soldPhotoNum: Int = 0,
    @SerialName("purchase_count") val purchaseCount: Int = 0,
)
