/*
 * Serializable reply holding a date string and an integer count, decoded from the field named
 * updated_count.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfflineCollectionSupplementResponse(
    val date: String,
    @SerialName("updated_count") val updatedCount: Int,
)
