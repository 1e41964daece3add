/*
 * Holds an order's project, number, status code and label, pay time, user id and phone, decoded
 * from JSON.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName maps a snake_case JSON key to its property; no field has a default, so a missing
 * key fails decoding.
 */
@Serializable
data class AvailableOrderResponse(
    @SerialName("project_name")
    val projectName: String,
    @SerialName("order_number")
    val orderNumber: String,
    @SerialName("order_status")
    val orderStatus: Int,
    @SerialName("order_status_label")
    val orderStatusLabel: String,
    @SerialName("pay_time")
    val payTime: String,
    @SerialName("user_id")
    val userId: Int,
    @SerialName("user_phone")
    val userPhone: String
)
