/*
 * Holds one scenic spot entry for a save request, serialized under snake_case keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isEnabled is carried as an Int, and sortOrder falls back to 0.
 */
@Serializable
data class PromoPageSaveItem(
    @SerialName("scenic_spot_id")
    val scenicSpotId: Long,
    @SerialName("is_enabled")
    val isEnabled: Int,
    @SerialName("sort_order")
    val sortOrder: Int = 0
)
