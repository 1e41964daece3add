/*
 * Carries a location decoded with kotlinx.serialization: lat, lot, address and optional
 * scenic-spot text.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only scenicSpotStr accepts a JSON null; the other three fields must hold values.
 */
@Serializable
data class ProjectScenicSpotRegion(
    val lat: Double,
    val lot: Double,
    val address: String,
    @SerialName("scenic_spot_str") val scenicSpotStr: String?
)
