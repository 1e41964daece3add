package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 旅拍相册可用订单列表项 */
@Serializable
data class TravelAlbumAvailableOrderEntity(
    @SerialName("project_name") val projectName: String = "",
    @SerialName("order_number") val orderNumber: String = "",
    @SerialName("user_phone") val userPhone: String = "",
    @SerialName("user_id") val userId: Int = 0,
    @SerialName("charge_number") val chargeNumber: String = ""
)
