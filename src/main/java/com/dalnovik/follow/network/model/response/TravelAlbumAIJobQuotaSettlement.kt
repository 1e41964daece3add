/*
 * Carries a quota settlement decoded from JSON: a status string plus four unit counts.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing JSON keys decode as zero or an empty string.
 */
@Serializable
data class TravelAlbumAIJobQuotaSettlement(
    val status: String = "",
    @SerialName("reserved_units") val reservedUnits: Int = 0,
    @SerialName("consumed_units") val consumedUnits: Int = 0,
    @SerialName("released_units") val releasedUnits: Int = 0,
    @SerialName("cover_units") val coverUnits: Int = 0,
)
