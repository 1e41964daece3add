package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.Serializable

/**
 * 旅行关联景点
 */
@Serializable
data class MultiTravelScenicSpotEntity(
    val scenicSpotId: Int = 0,
    val name: String = "",
    val coverUrl: String = "",
    val scenicName: String = "",
    val distanceText: String = "",
    val address: String = ""
)
