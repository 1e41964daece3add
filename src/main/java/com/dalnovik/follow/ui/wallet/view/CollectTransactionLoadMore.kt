/*
 * Asks for the next transaction page when the last visible row nears the end of the list, only on
 * the Transaction tab, while more data exists and no load is running.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

internal suspend fun collectTransactionLoadMore(
    state: WalletUiState,
    transactionListState: LazyListState,
    transactionEntries: List<Any?>,
    onTransactionLoadMore: () -> Unit,
) {
    if (state.selectedTab != WalletTab.Transaction) return
    snapshotFlow(WalletListInfoAction(transactionListState, 27))
        .map { (it as Int?) ?: 0 }
        .collectLatest { lastIndex ->
            val threshold = transactionEntries.size - 2
            if (threshold >= 0 && lastIndex >= threshold) {
                if (state.transactionHasMore && !state.transactionLoading) {
                    onTransactionLoadMore()
                }
            }
        }
}
