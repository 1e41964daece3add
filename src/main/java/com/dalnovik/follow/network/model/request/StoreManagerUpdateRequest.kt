/*
 * Defines the JSON body for an update request, serialized with kotlinx.serialization, where
 * @SerialName maps snake_case wire keys to camelCase properties. The class holds only data, with
 * no methods.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unless the Json instance enables encodeDefaults, properties left at their defaults, such as type
 * 19 or a null packageList, are omitted from the output. The coverProject and coverCarousel
 * properties have no default, so callers must pass them, even as null.
 */
@Serializable
data class StoreManagerUpdateRequest(
    val id: Int,
    val name: String,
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
