/*
 * Serializable request body carrying a sale user id, an integer commission rate and an SMS code,
 * each under a snake_case serial name.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SaleUserCommissionRateUpdateRequest(
    @SerialName("sale_user_id")
    val saleUserId: Int,
    @SerialName("commission_rate")
    val commissionRate: Int,
    @SerialName("sms_code")
    val smsCode: String,
)
