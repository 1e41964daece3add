/*
 * Decodes a JSON body whose bank_card field holds one bank card object, possibly null.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BankCardInfoResponse(
    @SerialName("bank_card")
    val bankCard: BankCardInfo?
)
