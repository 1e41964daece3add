/*
 * Serializable description of one media file for network requests, with its snake_case JSON keys
 * mapped to camelCase properties.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MediaItem(
    @SerialName("original_name")
    val originalName: String,
    @SerialName("oss_url")
    val ossUrl: String,
    val size: Long,
    @SerialName("file_width_size")
    val fileWidthSize: FileSize
)
