package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking a key still decodes.
 */
@Serializable
data class ScenicSpotRegion(
    val lat: Double = 0.0,
    val lot: Double = 0.0,
    val address: String = "",
    val scenic_spot_str: String? = null
)
