package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 景区详细信息。
 */
@Serializable
data class ScenicInfo(
    val id: Int,
    val name: String,
    val status: Int,
    val location: LocationInfo? = null,
    @SerialName("cover_img")
    val coverImg: String?,
)
