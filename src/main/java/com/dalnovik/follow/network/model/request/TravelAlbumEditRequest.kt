package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 编辑相册
@Serializable
data class TravelAlbumEditRequest(
    val id: Int,
    val name: String?=null,
    @SerialName("material_package_price")
    val materialPackagePrice: Double?=null
)
