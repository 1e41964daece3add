/*
 * Serializable withdrawal request that pairs an amount, kept as a string, with an SMS code
 * serialized under the key sms_code.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WithdrawApplyRequest(
    val amount: String,
    @SerialName("sms_code")
    val smsCode: String,
)
