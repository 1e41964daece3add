package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 多点位旅拍订单里的一个素材 */
@Serializable
data class MultiTravelMaterialEntity(
    @SerialName("file_url") val fileUrl: String = "",
    @SerialName("cover_url") val coverUrl: String = "",
)
