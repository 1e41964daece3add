/*
 * Serializable payload for one media item, linking it to a scenic area and spot and carrying its
 * URLs, dimensions, sizes and original name.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PromoPageUploadMaterialRequest(
    @SerialName("scenic_id") val scenicId: Long,
    @SerialName("scenic_spot_id") val scenicSpotId: Long,
    @SerialName("media_type") val mediaType: Int,
    val title: String,
    val description: String,
    @SerialName("media_url") val mediaUrl: String,
    @SerialName("cover_url") val coverUrl: String,
    @SerialName("thumbnail_url") val thumbnailUrl: String,
    val duration: Int,
    val width: Int,
    val height: Int,
    @SerialName("file_size") val fileSize: Long,
    val size: Long,
    @SerialName("original_name") val originalName: String,
    @SerialName("file_width_size") val fileWidthSize: PromoPageFileSize
)
