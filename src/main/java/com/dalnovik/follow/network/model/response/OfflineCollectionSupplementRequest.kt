/*
 * Serializable payload that pairs a scenic ID, encoded under the name scenic_id, with a date kept
 * as plain text.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfflineCollectionSupplementRequest(
    @SerialName("scenic_id")
    val scenicId: Int,
    val date: String,
)
