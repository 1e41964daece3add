/*
 * Decodes a scenic-area risk map response with kotlinx.serialization: scenic id and name, legend
 * entries, a green-marker tip and markers, with custom serializers on the id and text fields.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to 0, an empty string or an
 * empty list instead of failing.
 */
@Serializable
data class WildReportRiskMapResponse(
    @Serializable(with = FlexibleIntSerializer::class)
    @SerialName("scenic_id")
    val scenicId: Int = 0,
    @Serializable(with = FlexibleStringSerializer::class)
    @SerialName("scenic_name")
    val scenicName: String = "",
    val legend: List<WildReportRiskLegendItemResponse> = emptyList(),
    @Serializable(with = FlexibleStringSerializer::class)
    @SerialName("green_marker_tip")
    val greenMarkerTip: String = "",
    val markers: List<WildReportRiskMapMarkerResponse> = emptyList()
)
