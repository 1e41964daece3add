/*
 * Holds the request body for a create call, with kotlinx.serialization mapping each camelCase
 * property to the snake_case JSON key named in its SerialName annotation.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only storeId, type, projectRule, priceMaterialAll and packageList have defaults, so callers may
 * omit them. coverProject and coverCarousel are nullable but must still be passed. Under kotlinx
 * Json defaults, properties left at their default values, such as type = 19, are omitted from the
 * encoded output unless encodeDefaults is enabled.
 */
@Serializable
data class StoreManagerCreateRequest(
    val name: String,
    @SerialName("store_id") val storeId: Int? = null,
    val type: Int = 19,
    val description: String,
    @SerialName("cover_project") val coverProject: String?,
    @SerialName("cover_carousel") val coverCarousel: List<String>?,
    @SerialName("project_rule") val projectRule: String? = null,
    @SerialName("scenic_id") val scenicId: List<Int>,
    @SerialName("settle_spot_num") val settleSpotNum: Int,
    val price: Double,
    @SerialName("price_material") val priceMaterial: Double,
    @SerialName("price_photo") val pricePhoto: Double,
    @SerialName("price_video") val priceVideo: Double,
    @SerialName("price_material_all") val priceMaterialAll: Double? = null,
    @SerialName("package") val packageList: List<StoreManagerCreatePackageItem>? = null,
    @SerialName("user_id") val userId: Int,
    @SerialName("single_spot_material_num") val singleSpotMaterialNum: Int,
    @SerialName("single_spot_photo_num") val singleSpotPhotoNum: Int,
    @SerialName("single_spot_video_num") val singleSpotVideoNum: Int
)
