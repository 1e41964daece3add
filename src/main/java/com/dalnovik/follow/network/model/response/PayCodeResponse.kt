package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 支付码响应
 */
@Serializable
data class PayCodeResponse(
    @SerialName("static_pay_url")
    val staticPayUrl: String,
    @SerialName("dynamic_pay_url")
    val dynamicPayUrl: String
)
