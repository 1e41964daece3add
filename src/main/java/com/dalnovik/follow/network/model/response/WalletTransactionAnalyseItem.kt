/*
 * Holds one date and its total amount as strings; either missing key decodes to empty.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class WalletTransactionAnalyseItem(
    val date: String = "",
    val total_amount: String = ""
)
