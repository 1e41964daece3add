package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 支付页配置响应
 */
@Serializable
data class PayPageConfigResponse(
    val background: String = "",
    val logo: String = "",
    val title: String = "",
    val subtitle: String = ""
)
