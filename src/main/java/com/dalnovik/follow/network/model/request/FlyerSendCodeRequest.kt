package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * 飞手端 - 发送验证码请求
 */
@Serializable
data class FlyerSendCodeRequest(
    val phone: String,
)
