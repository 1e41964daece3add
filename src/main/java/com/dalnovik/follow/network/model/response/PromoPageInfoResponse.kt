/*
 * Describes the JSON shape of a promo page entry for kotlinx.serialization, mapping snake_case
 * keys onto camelCase properties; name needs no mapping.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes to 0, an empty string
 * or an empty list; isEnabled is decoded as an Int, not a Boolean.
 */
@Serializable
data class PromoPageInfoResponse(
    @SerialName("scenic_spot_id")
    val scenicSpotId: Long = 0,
    val name: String = "",
    @SerialName("scenic_area_id")
    val scenicAreaId: Long = 0,
    @SerialName("promo_page_id")
    val promoPageId: Long = 0,
    @SerialName("is_enabled")
    val isEnabled: Int = 0,
    @SerialName("sort_order")
    val sortOrder: Int = 0,
    @SerialName("image_count")
    val imageCount: Int = 0,
    @SerialName("video_count")
    val videoCount: Int = 0,
    @SerialName("preview_list")
    val previewList: List<PromoPagePreviewItem> = emptyList(),
    @SerialName("updated_at")
    val updatedAt: String = "",
)
