package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 旅拍作品集收益订单（一单可含多本作品集） */
@Serializable
data class TravelAlbumEarningOrderItem(
    @SerialName("order_number")
    val orderNumber: String = "",
    @SerialName("actual_income")
    val actualIncome: Int = 0,
    @SerialName("sold_photo_num")
    val soldPhotoNum: Int = 0,
    @SerialName("purchased_at")
    val purchasedAt: String = "",
    @SerialName("album_list")
    val albumList: List<TravelAlbumEarningMaterialItem> = emptyList(),
)
