package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The AI-retouch templates by group, with the retouches the account has left. */
@Serializable
data class TravelAlbumAIRetouchTemplatesResponse(
    @SerialName("refined_templates") val refinedTemplates: List<TravelAlbumAIRetouchTemplateEntity> = emptyList(),
    @SerialName("atmosphere_templates") val atmosphereTemplates: List<TravelAlbumAIRetouchTemplateEntity> = emptyList(),
    @SerialName("cover_templates") val coverTemplates: List<TravelAlbumAIRetouchTemplateEntity> = emptyList(),
    @SerialName("remaining_quota") val remainingQuota: Int = 0,
)
