/*
 * Decodes a response whose JSON key staff_id maps to staffId; it has no default, so decoding fails
 * if the key is absent.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VirtualPhone(
    @SerialName("staff_id") val staffId: Int
)
