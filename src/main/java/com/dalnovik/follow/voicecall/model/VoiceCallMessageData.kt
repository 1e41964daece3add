/*
 * Payload pairing an action string, empty by default, with optional params, null by default.
 */
package com.dalnovik.follow.voicecall.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class VoiceCallMessageData(
    @SerializedName("action")
    val action: String = "",
    @SerializedName("params")
    val params: VoiceCallParams? = null
)
