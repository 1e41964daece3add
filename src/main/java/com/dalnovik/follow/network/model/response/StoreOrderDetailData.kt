/*
 * Holds one store order's details as decoded by kotlinx.serialization; each property has a
 * default, so a key missing from the input yields an empty string, zero or null.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Amounts and times stay as strings, not numbers, and multi_travel is the only nullable field.
 */
@Serializable
data class StoreOrderDetailData(
    val order_number: String = "",
    val order_type: Int = 0,
    val order_type_label: String = "",
    val created_at: String = "",
    val order_status: Int = 0,
    val order_status_name: String = "",
    val actual_pay_amount: String = "",
    val actual_refund_amount: String = "",
    val pay_type_name: String = "",
    val pay_time: String = "",
    val complete_time: String = "",
    val user_id: Int = 0,
    val phone: String = "",
    val project_id: Int = 0,
    val project_name: String = "",
    val remark: String = "",
    val multi_travel: MultiTravelInfo? = null
)
