/*
 * Holds one schedule entry decoded with kotlinx.serialization, mapping the JSON's snake_case keys
 * onto camelCase properties.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to zero, an empty string or, for the
 * order and user fields, null.
 */
@Serializable
data class ScheduleEntity(
    val id: Int = 0,
    val name: String = "",
    val remark: String = "",
    @SerialName("start_time") val startTime: String = "",
    @SerialName("end_time") val endTime: String = "",
    @SerialName("schedule_date") val scheduleDate: String = "",
    @SerialName("order_number") val orderNumber: String? = null,
    @SerialName("user_nickname") val userNickname: String? = null,
    @SerialName("user_phone") val userPhone: String? = null,
    @SerialName("order_status") val orderStatus: Int? = null,
    @SerialName("order_status_name") val orderStatusName: String? = null,
)
