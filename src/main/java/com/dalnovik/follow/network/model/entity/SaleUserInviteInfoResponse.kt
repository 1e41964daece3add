package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 销售用户邀请信息响应。
 */
@Serializable
data class SaleUserInviteInfoResponse(
    @SerialName("sale_user_id") val saleUserId: Int = 0,
    @SerialName("is_bound") val isBound: Boolean = false,
    @SerialName("photographer_name") val photographerName: String = "",
    @SerialName("photographer_phone") val photographerPhone: String = "",
    @SerialName("saler_name") val salerName: String = "",
    @SerialName("saler_phone") val salerPhone: String = "",
    @SerialName("share_code") val shareCode: String = "",
    val subtitle: String = "",
    val title: String = "",
)
