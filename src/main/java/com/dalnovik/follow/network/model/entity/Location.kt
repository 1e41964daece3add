/*
 * Carries a longitude, latitude and address for kotlinx serialization.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys are lng, lat and address; none has a default, so decoding needs all three.
 */
@Serializable
data class Location(
    @SerialName("lng")
    val lng: Float,
    @SerialName("lat")
    val lat: Float,
    @SerialName("address")
    val address: String,
)
