package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AI P图请求数据类
 */
@Serializable
data class TravelAlbumAIRetouchRequest(
    @SerialName("user_equity_travel_id")
    val userEquityTravelId: Int,
    
    @SerialName("material_ids")
    val materialIds: List<Int>,
    
    @SerialName("refined_template_id")
    val refinedTemplateId: Int,
    
    @SerialName("atmosphere_template_id")
    val atmosphereTemplateId: Int? = null,
    
    @SerialName("cover_template_id")
    val coverTemplateId: Int? = null
)
