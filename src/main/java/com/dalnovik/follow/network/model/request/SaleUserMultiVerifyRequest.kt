package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 多点位核销：扫码得到的订单、用户、时间与校验和，加所选打卡点 */
@Serializable
data class SaleUserMultiVerifyRequest(
    @SerialName("order_number") val orderNumber: String,
    @SerialName("user_id") val userId: Int,
    @SerialName("scenic_spot_id") val scenicSpotId: Int,
    val time: Long,
    @SerialName("check_sum") val checkSum: String,
)
