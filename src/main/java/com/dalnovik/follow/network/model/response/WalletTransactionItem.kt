package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 交易记录项
 */
@Serializable
data class WalletTransactionItem(
    val id: Long = 0L,
    val amount: String = "",
    val transaction_type: Int = 0,
    val transaction_type_label: String = "",
    val created_at: String = "",
    val order_number_suffix: String? = null,
    val withdraw_label: String? = null
)
