/*
 * Describes one wild report entry decoded from JSON by kotlinx.serialization. @SerialName maps the
 * snake_case keys to camelCase properties. Every field is read through one of two custom
 * serializers, an Int one or a String one, instead of the built-in ones.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to 0 or empty text instead
 * of raising a missing-field error. Latitude and longitude are kept as strings, so callers must
 * parse them before using them as numbers.
 */
@Serializable
data class WildReportListItemResponse(
    @Serializable(with = FlexibleIntSerializer::class) val id: Int = 0,
    @SerialName("complaint_no") @Serializable(with = FlexibleStringSerializer::class) val complaintNo: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val title: String = "",
    @SerialName("report_type") @Serializable(with = FlexibleIntSerializer::class) val reportType: Int = 0,
    @SerialName("report_type_text") @Serializable(with = FlexibleStringSerializer::class) val reportTypeText: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val desc: String = "",
    @SerialName("scenic_id") @Serializable(with = FlexibleIntSerializer::class) val scenicId: Int = 0,
    @SerialName("scenic_name") @Serializable(with = FlexibleStringSerializer::class) val scenicName: String = "",
    @SerialName("location_name") @Serializable(with = FlexibleStringSerializer::class) val locationName: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val latitude: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val longitude: String = "",
    @SerialName("handle_status") @Serializable(with = FlexibleIntSerializer::class) val handleStatus: Int = 0,
    @SerialName("handle_status_text") @Serializable(with = FlexibleStringSerializer::class) val handleStatusText: String = "",
    @SerialName("created_at") @Serializable(with = FlexibleStringSerializer::class) val createdAt: String = "",
)
