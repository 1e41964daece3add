/*
 * Holds a scenic spot's name, image list, province, city and coop_type, read from snake_case JSON
 * keys.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only remark and isSelected have defaults, so JSON may omit them; isSelected keeps its camelCase
 * key.
 */
@Serializable
data class ScenicSpotEntity(
    @SerialName("scenic_name")
    val scenicName: String,
    @SerialName("scenic_images")
    val scenicImages: List<String>,
    @SerialName("scenic_province")
    val scenicProvince: String,
    @SerialName("scenic_city")
    val scenicCity: String,
    @SerialName("coop_type")
    val coopType: Int,
    val remark: String = "",
    val isSelected: Boolean = false
)
