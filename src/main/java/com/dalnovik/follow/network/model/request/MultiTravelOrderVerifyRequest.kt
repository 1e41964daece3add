/*
 * Request body for verifying an order, serialized with snake_case keys from SerialName.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under kotlinx Json's default encodeDefaults=false, the defaulted method value is not encoded.
 */
@Serializable
data class MultiTravelOrderVerifyRequest(
    val method: String = "multi_verify",
    @SerialName("order_number") val orderNumber: String,
    @SerialName("user_id") val userId: Int,
    val time: Long,
    @SerialName("check_sum") val checkSum: String,
    @SerialName("scenic_spot_id") val scenicSpotId: Int,
)
