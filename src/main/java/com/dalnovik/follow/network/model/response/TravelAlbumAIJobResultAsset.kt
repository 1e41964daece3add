/*
 * Carries one result asset decoded from JSON, with two numeric ids and two URL strings that
 * default to zero or empty when absent.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobResultAsset(
    val id: Int = 0,
    @SerialName("material_id") val materialId: Int = 0,
    val url: String = "",
    @SerialName("thumbnail_url") val thumbnailUrl: String = "",
)
