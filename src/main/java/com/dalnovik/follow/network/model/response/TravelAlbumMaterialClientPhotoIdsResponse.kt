package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 素材关联的 client_photo_ids */
@Serializable
data class TravelAlbumMaterialClientPhotoIdsResponse(
    @SerialName("client_photo_ids") val clientPhotoIds: List<String> = emptyList(),
)
