package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 摄影师邀请信息：邀请链接生成二维码 */
@Serializable
data class InviteInfoData(
    @SerialName("invite_url") val inviteUrl: String = "",
    @SerialName("invite_code") val inviteCode: String = "",
)
