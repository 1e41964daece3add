/*
 * Holds one promo page's details, decoded by kotlinx.serialization from snake_case JSON keys, with
 * separate video and image material lists.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing JSON keys decode to zero, empty text or empty lists
 * instead of failing; isEnabled is an Int, not a Boolean.
 */
@Serializable
data class PromoPageDetailResponse(
    @SerialName("scenic_spot_id") val scenicSpotId: Long = 0,
    val name: String = "",
    @SerialName("scenic_area_id") val scenicAreaId: Long = 0,
    @SerialName("promo_page_id") val promoPageId: Long = 0,
    @SerialName("is_enabled") val isEnabled: Int = 0,
    @SerialName("image_count") val imageCount: Int = 0,
    @SerialName("video_count") val videoCount: Int = 0,
    val videos: List<PromoPageMaterialItem> = emptyList(),
    val images: List<PromoPageMaterialItem> = emptyList(),
)
