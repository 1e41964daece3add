/*
 * Serializable holder of a count and a WalletWithdrawItem list; absent fields decode as zero and
 * an empty list.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class WalletWithdrawListResponse(
    val total: Int = 0,
    val item: List<WalletWithdrawItem> = emptyList(),
)
