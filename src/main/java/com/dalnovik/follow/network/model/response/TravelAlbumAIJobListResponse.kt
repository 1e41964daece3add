/*
 * Decodes a page of AI job summaries along with its paging fields.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode as an empty last page: no items, a null cursor, and hasMore false.
 */
@Serializable
data class TravelAlbumAIJobListResponse(
    val items: List<TravelAlbumAIJobSummary> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
    @SerialName("has_more") val hasMore: Boolean = false,
)
