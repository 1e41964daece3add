/*
 * Serializable request body carrying a travel id, an enabled flag and an optional template id; two
 * properties map to snake_case JSON keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAutoRetouchConfigurationRequest(
    @SerialName("user_equity_travel_id")
    val userEquityTravelId: Int,
    val enabled: Boolean,
    @SerialName("refined_template_id")
    val refinedTemplateId: Int? = null
)
