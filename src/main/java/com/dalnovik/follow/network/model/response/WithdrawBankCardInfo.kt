/*
 * Carries a real name, bank name and card number, mapped by kotlinx.serialization from snake_case
 * JSON keys.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default or is nullable, so decoding fails if any key is missing or null.
 */
@Serializable
data class WithdrawBankCardInfo(
    @SerialName("real_name")
    val realName: String,
    @SerialName("bank_name")
    val bankName: String,
    @SerialName("card_number")
    val cardNumber: String,
)
