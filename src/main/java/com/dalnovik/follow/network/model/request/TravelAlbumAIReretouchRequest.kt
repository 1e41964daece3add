/*
 * Serializable payload that names a travel album item and its AI retouch batch, with snake_case
 * JSON keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both template ids default to null, so kotlinx.serialization leaves them out of the JSON unless
 * encodeDefaults is enabled.
 */
@Serializable
data class TravelAlbumAIReretouchRequest(
    @SerialName("id") val id: Int,
    @SerialName("ai_retouch_batch_id") val aiRetouchBatchId: Int,
    @SerialName("type") val type: Int,
    @SerialName("refined_template_id") val refinedTemplateId: Int? = null,
    @SerialName("atmosphere_template_id") val atmosphereTemplateId: Int? = null
)
