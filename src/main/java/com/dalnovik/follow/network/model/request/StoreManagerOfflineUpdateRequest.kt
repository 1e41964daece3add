package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 修改门店线下项目请求
 */
@Serializable
data class StoreManagerOfflineUpdateRequest(
    val id: Int,
    val name: String,
    @SerialName("scenic_id") val scenicId: Int,
    val description: String,
    val price: Double,
    @SerialName("sale_price") val salePrice: Double? = null,
    @SerialName("cover_project") val coverProject: String? = null,
    @SerialName("cover_carousel") val coverCarousel: List<String>? = null,
    @SerialName("store_id") val storeId: Int? = null,
    @SerialName("scenic_spot_id") val scenicSpotId: Int? = null,
    @SerialName("need_verify") val needVerify: Int? = null,
)
