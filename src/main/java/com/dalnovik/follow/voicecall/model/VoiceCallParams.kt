package com.dalnovik.follow.voicecall.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 语音通话事件的 params 载荷。
 *
 * 字段均为可选（带默认值）。
 */
@Serializable
data class VoiceCallParams(
    @SerializedName("channel")
    val channel: String = "",

    @SerializedName("user_id")
    @SerialName("user_id")
    val userId: Int = 0,

    @SerializedName("user_name")
    @SerialName("user_name")
    val userName: String = "",

    @SerializedName("user_avatar")
    @SerialName("user_avatar")
    val userAvatar: String = "",

    @SerializedName("staff_id")
    @SerialName("staff_id")
    val staffId: Int = 0,

    @SerializedName("message")
    val message: String = "",
)
