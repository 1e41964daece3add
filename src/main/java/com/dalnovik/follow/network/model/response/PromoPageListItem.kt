package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 宣传页列表项。
 */
@Serializable
data class PromoPageListItem(
    @SerialName("scenic_spot_id") val scenicSpotId: Long = 0,
    val name: String = "",
    @SerialName("promo_page_id") val promoPageId: Long = 0,
    @SerialName("is_enabled") val isEnabled: Int = 0,
    @SerialName("sort_order") val sortOrder: Int? = null,
    @SerialName("image_count") val imageCount: Int = 0,
    @SerialName("video_count") val videoCount: Int = 0,
    @SerialName("preview_list") val previewList: List<PromoPagePreviewItem> = emptyList(),
)
