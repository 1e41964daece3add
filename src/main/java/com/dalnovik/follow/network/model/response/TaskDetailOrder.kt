/*
 * Holds an order's project name, order number, pay time and user fields, decoded by
 * kotlinx.serialization from snake_case JSON keys.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes to an empty string or 0
 * instead of failing.
 */
@Serializable
data class TaskDetailOrder(
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("order_number")
    val orderNumber: String = "",
    @SerialName("pay_time")
    val payTime: String = "",
    @SerialName("user_id")
    val userId: Int = 0,
    @SerialName("user_phone")
    val userPhone: String = "",
)
