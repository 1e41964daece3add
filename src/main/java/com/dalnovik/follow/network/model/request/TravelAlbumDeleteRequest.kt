package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

// 删除相册
@Serializable
data class TravelAlbumDeleteRequest(
    val id: Int
)
