/*
 * Serializable refund request for one store order; all five fields lack defaults, so each must be
 * supplied, and each is sent under a snake_case key.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreOrderRefundRequest(
    @SerialName("store_id") val storeId: Int,
    @SerialName("order_number") val orderNumber: String,
    @SerialName("refund_type") val refundType: Int,
    @SerialName("refund_amount") val refundAmount: String,
    @SerialName("refund_reason") val refundReason: String
)
