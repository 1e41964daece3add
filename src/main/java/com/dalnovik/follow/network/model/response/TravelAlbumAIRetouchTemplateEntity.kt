package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AI 修图模板条目
 */
@Serializable
data class TravelAlbumAIRetouchTemplateEntity(
    val id: Int = 0,
    val name: String = "",
    @SerialName("preview_url") val previewUrl: String = "",
    @SerialName("before_url") val beforeUrl: String = "",
    @SerialName("after_url") val afterUrl: String = ""
)
