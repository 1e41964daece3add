package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 交易记录列表
 */
@Serializable
data class WalletTransactionListResponse(
    val total: Int = 0,
    val list: List<WalletTransactionItem> = emptyList()
)
