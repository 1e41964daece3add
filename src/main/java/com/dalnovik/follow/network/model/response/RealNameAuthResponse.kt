/*
 * Decodes a JSON object holding a real-name verification result. No field has a default, so
 * decoding fails if any key is missing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RealNameAuthResponse(
    @SerialName("real_name") val realName: String,
    @SerialName("id_card_no") val idNo: String,
    val verified: Boolean,
    @SerialName("created_at") val createdAt: String
)
