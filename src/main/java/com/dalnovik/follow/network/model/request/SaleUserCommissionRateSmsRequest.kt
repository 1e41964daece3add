/*
 * Serializable request body holding only a phone number, serialized under the key phone.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class SaleUserCommissionRateSmsRequest(
    val phone: String,
)
