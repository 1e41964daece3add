/*
 * Models transaction list entries: date headers holding a day's amount and points, and single
 * earning items, each carrying an identifying key.
 */
package com.dalnovik.follow.ui.wallet.view

import com.dalnovik.follow.network.model.response.EarningDetailItem

/**
 * 交易列表项
 */
sealed class TransactionListEntry(
    val key: Any
) {

    data class Header(
        val date: String,
        val dayAmount: String,
        val dayPoints: Int,
    ) : TransactionListEntry(key = "header_$date")

    data class Item(
        val item: EarningDetailItem,
    ) : TransactionListEntry(key = item.id)
}
