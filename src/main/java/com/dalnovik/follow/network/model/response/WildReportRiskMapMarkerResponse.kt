/*
 * Holds one map marker entry decoded from JSON with kotlinx.serialization: coordinates, labels,
 * status texts, a distance and an online flag, all as plain values. Each field is read through the
 * Flexible serializer for its type, and @SerialName maps snake_case keys to camelCase properties,
 * while unannotated ones such as id and title use their own names as keys.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to an empty string, 0, 0.0
 * or false instead of failing. Latitude and longitude stay strings, so callers must parse them
 * before doing math, and an empty value cannot be told apart from one never sent.
 */
@Serializable
data class WildReportRiskMapMarkerResponse(
    @SerialName("marker_type")
    @Serializable(with = FlexibleStringSerializer::class) val markerType: String = "",
    @Serializable(with = FlexibleIntSerializer::class) val id: Int = 0,
    @Serializable(with = FlexibleStringSerializer::class) val latitude: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val longitude: String = "",
    @SerialName("location_name")
    @Serializable(with = FlexibleStringSerializer::class) val locationName: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val title: String = "",
    @SerialName("report_type_text")
    @Serializable(with = FlexibleStringSerializer::class) val reportTypeText: String = "",
    @SerialName("handle_status")
    @Serializable(with = FlexibleStringSerializer::class) val handleStatus: String = "",
    @SerialName("handle_status_text")
    @Serializable(with = FlexibleStringSerializer::class) val handleStatusText: String = "",
    @SerialName("distance_m")
    @Serializable(with = FlexibleDoubleSerializer::class) val distanceM: Double = 0.0,
    @SerialName("created_at")
    @Serializable(with = FlexibleStringSerializer::class) val createdAt: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val tag: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val name: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val avatar: String = "",
    @SerialName("store_name")
    @Serializable(with = FlexibleStringSerializer::class) val storeName: String = "",
    @Serializable(with = FlexibleBooleanSerializer::class) val online: Boolean = false,
    @SerialName("green_marker_tip")
    @Serializable(with = FlexibleStringSerializer::class) val greenMarkerTip: String = "",
    @SerialName("activity_text")
    @Serializable(with = FlexibleStringSerializer::class) val activityText: String = "",
)
