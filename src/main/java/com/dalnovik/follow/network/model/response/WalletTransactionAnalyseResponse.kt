/*
 * Holds a kotlinx-serializable wallet transaction analysis result: the item list plus the total
 * amount as text.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * The default values let decoding succeed when either field is absent from the input.
 */
@Serializable
data class WalletTransactionAnalyseResponse(
    val list: List<WalletTransactionAnalyseItem> = emptyList(),
    val total_amount: String = "",
)
