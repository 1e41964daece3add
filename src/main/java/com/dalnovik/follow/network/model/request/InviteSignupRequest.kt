package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 邀请码注册请求
 */
@Serializable
data class InviteSignupRequest(
    val phone: String,
    @SerialName("sms_code")
    val smsCode: String,
    @SerialName("invite_code")
    val inviteCode: String,
)
