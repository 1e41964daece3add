/*
 * Holds one order's verification reply decoded from JSON: a flag plus order, project, scenic,
 * amount, payment, phone and time text.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, absent JSON keys decode to false or empty strings instead
 * of failing; the JSON key time fills verifyTime.
 */
@Serializable
data class WriteOffOrderResponse(
    @SerialName("order_verify")
    val orderVerify: Boolean = false,

    @SerialName("order_number")
    val orderNumber: String = "",

    @SerialName("project_name")
    val projectName: String = "",

    @SerialName("scenic_name")
    val scenicName: String = "",

    @SerialName("order_amount")
    val orderAmount: String = "",

    @SerialName("pay_time")
    val payTime: String = "",

    @SerialName("user_phone")
    val userPhone: String = "",

    @SerialName("time")
    val verifyTime: String = ""
)
