/*
 * A kotlinx-serializable request body carrying a store's item details, scenic and store IDs,
 * pricing and cover images, with optional sale price and spot ID.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreManagerOfflineCreateRequest(
    val name: String,
    @SerialName("scenic_id") val scenicId: Int,
    @SerialName("store_id") val storeId: Int,
    val description: String,
    val price: Double,
    @SerialName("sale_price") val salePrice: Double? = null,
    @SerialName("cover_project") val coverProject: String,
    @SerialName("cover_carousel") val coverCarousel: List<String>,
    @SerialName("scenic_spot_id") val scenicSpotId: Int? = null,
    @SerialName("need_verify") val needVerify: Int = 0
)
