/*
 * Serializable record mapping snake_case JSON keys to properties; absent keys decode to 0 or an
 * empty string.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobSourceMaterial(
    val id: Int = 0,
    @SerialName("file_name")
    val fileName: String = "",
    @SerialName("thumbnail_url")
    val thumbnailUrl: String = "",
)
