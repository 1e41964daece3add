package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/** 创建旅拍相册的结果：新相册 id */
@Serializable
data class TravelAlbumCreateResponse(
    val id: Int = 0,
)
