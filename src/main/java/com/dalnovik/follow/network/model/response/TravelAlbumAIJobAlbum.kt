package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AI 任务响应中的相册信息。
 */
@Serializable
data class TravelAlbumAIJobAlbum(
    val id: Int = 0,
    val name: String = "",
    @SerialName("user_phone")
    val userPhone: String = "",
    @SerialName("cover_url")
    val coverUrl: String = "",
)
