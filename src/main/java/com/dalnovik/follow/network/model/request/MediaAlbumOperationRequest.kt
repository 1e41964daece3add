package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 素材库上架/下架
 */
@Serializable
data class MediaAlbumOperationRequest(
    val id: Int,
    @SerialName("listing_status")
    val listingStatus: Int,
    val type:Int = 1
)
