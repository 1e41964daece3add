package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 旅拍收益订单里售出的一个素材 */
@Serializable
data class TravelAlbumEarningMaterialItem(
    val id: Int = 0,
    @SerialName("file_url") val fileUrl: String = "",
)
