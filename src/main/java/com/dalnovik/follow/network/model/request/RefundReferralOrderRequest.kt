package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 退款后同步带客单状态 */
@Serializable
data class RefundReferralOrderRequest(
    @SerialName("referral_order_id") val referralOrderId: Int,
)
