/*
 * Carries a scenic id, an amount as text and a payment method code as JSON.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys are scenic_id, amount and pay_method.
 */
@Serializable
data class OfflineCollectionRegisterRequest(
    @SerialName("scenic_id") val scenicId: Int,
    val amount: String,
    @SerialName("pay_method") val payMethod: Int
)
