/*
 * Describes one decoded preview media entry; when is_video is absent, isVideo follows mediaType,
 * so 2 gives true and the default 1 gives false.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PromoPagePreviewItem(
    val url: String = "",
    @SerialName("media_type")
    val mediaType: Int = 1,
    @SerialName("is_video")
    val isVideo: Boolean = mediaType == 2
)
