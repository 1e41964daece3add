/*
 * One AI job preview image, read from snake_case JSON keys, with defaults used when keys are
 * missing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobPreviewImage(
    @SerialName("material_id")
    val materialId: Int = 0,
    @SerialName("thumbnail_url")
    val thumbnailUrl: String = ""
)
