/*
 * Province, city and area ids with their names, decoded from snake_case JSON keys.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding throws if any key is absent.
 */
@Serializable
data class Region(
    @SerialName("province_id") val provinceId: Int,
    @SerialName("province_name") val provinceName: String,
    @SerialName("city_id") val cityId: Int,
    @SerialName("city_name") val cityName: String,
    @SerialName("area_id") val areaId: Int,
    @SerialName("area_name") val areaName: String
)
