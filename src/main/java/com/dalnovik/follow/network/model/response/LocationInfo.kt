package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 位置信息实体类
 *
 * @property lng 经度
 * @property lat 纬度
 * @property address 地址描述
 */
@Serializable
data class LocationInfo(
    val lng: Double,
    val lat: Double,
    val address: String
)
