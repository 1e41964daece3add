/*
 * Envelope for a voice call message: a numeric code, a text msg and optional data, which defaults
 * to null.
 */
package com.dalnovik.follow.voicecall.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Carries both Gson and kotlinx annotations, so either library can map the same JSON keys.
 */
@Serializable
data class VoiceCallMessage(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("data")
    val data: VoiceCallMessageData? = null
)
