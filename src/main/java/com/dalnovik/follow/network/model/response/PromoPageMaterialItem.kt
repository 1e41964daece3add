/*
 * Holds one media item of a promo page as decoded from JSON by kotlinx.serialization, with
 * snake_case keys mapped onto Kotlin property names.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes; mediaType then
 * falls back to 1 and the rest to zero or empty.
 */
@Serializable
data class PromoPageMaterialItem(
    val id: Long = 0,
    @SerialName("media_type") val mediaType: Int = 1,
    val title: String = "",
    val description: String = "",
    @SerialName("media_url") val mediaUrl: String = "",
    @SerialName("cover_url") val coverUrl: String = "",
    @SerialName("thumbnail_url") val thumbnailUrl: String = "",
    val duration: Int = 0,
    @SerialName("duration_text") val durationText: String = "",
    val width: Int = 0,
    val height: Int = 0,
    @SerialName("file_size") val fileSize: Long = 0,
    @SerialName("original_name") val originalName: String = "",
    @SerialName("sort_order") val sortOrder: Int = 0,
    @SerialName("created_at") val createdAt: String = ""
)
