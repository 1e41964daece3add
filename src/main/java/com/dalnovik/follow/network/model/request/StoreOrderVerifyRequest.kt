/*
 * Serializable payload that maps the fields for a store order verification request to snake_case
 * JSON keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The method field defaults to order_verify; kotlinx.serialization writes such defaults to the
 * JSON only when the Json instance has encodeDefaults enabled.
 */
@Serializable
data class StoreOrderVerifyRequest(
    @SerialName("method") val method: String = "order_verify",
    @SerialName("user_id") val userId: Int,
    @SerialName("order_number") val orderNumber: String,
    @SerialName("time") val time: String,
    @SerialName("store_id") val storeId: Int
)
