/*
 * Holds the detail record for one report marker as decoded from JSON by kotlinx.serialization.
 * Each scalar property goes through a custom Flexible serializer for its type, while the two
 * nested lists rely on their element types' own serializers. Because every property declares a
 * default, a JSON object that omits any key still decodes, with that property set to its default.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WildReportMarkerDetailResponse(
    @SerialName("marker_type")
    @Serializable(with = FlexibleStringSerializer::class)
    val markerType: String = "",
    @Serializable(with = FlexibleIntSerializer::class)
    val id: Int = 0,
    @SerialName("clue_id")
    @Serializable(with = FlexibleStringSerializer::class)
    val clueId: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val title: String = "",
    @SerialName("status_tag")
    @Serializable(with = FlexibleStringSerializer::class)
    val statusTag: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val tag: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val name: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val avatar: String = "",
    @SerialName("store_name")
    @Serializable(with = FlexibleStringSerializer::class)
    val storeName: String = "",
    @Serializable(with = FlexibleBooleanSerializer::class)
    val online: Boolean = false,
    @SerialName("location_name")
    @Serializable(with = FlexibleStringSerializer::class)
    val locationName: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val latitude: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val longitude: String = "",
    @SerialName("distance_m")
    @Serializable(with = FlexibleDoubleSerializer::class)
    val distanceM: Double = 0.0,
    @SerialName("green_marker_tip")
    @Serializable(with = FlexibleStringSerializer::class)
    val greenMarkerTip: String = "",
    @SerialName("activity_text")
    @Serializable(with = FlexibleStringSerializer::class)
    val activityText: String = "",
    @SerialName("report_type_text")
    @Serializable(with = FlexibleStringSerializer::class)
    val reportTypeText: String = "",
    @SerialName("handle_status")
    @Serializable(with = FlexibleStringSerializer::class)
    val handleStatus: String = "",
    @SerialName("handle_status_text")
    @Serializable(with = FlexibleStringSerializer::class)
    val handleStatusText: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val desc: String = "",
    @SerialName("reporter_name")
    @Serializable(with = FlexibleStringSerializer::class)
    val reporterName: String = "",
    @SerialName("reporter_phone")
    @Serializable(with = FlexibleStringSerializer::class)
    val reporterPhone: String = "",
    @SerialName("contact_phone")
    @Serializable(with = FlexibleStringSerializer::class)
    val contactPhone: String = "",
    @SerialName("created_at")
    @Serializable(with = FlexibleStringSerializer::class)
    val createdAt: String = "",
    @SerialName("report_contents")
    val reportContents: List<WildReportDetailContentResponse> = emptyList(),
    val evidences: List<WildReportDetailEvidenceResponse> = emptyList(),
)
