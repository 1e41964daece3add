/*
 * Same near-end paging check as for transactions, but for withdraw records on the Withdraw tab,
 * with the threshold sized from the records held in the state.
 */
package com.dalnovik.follow.ui.wallet.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.wallet.data.WalletTab
import com.dalnovik.follow.ui.wallet.data.WalletUiState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

internal suspend fun collectWithdrawLoadMore(
    state: WalletUiState,
    withdrawListState: LazyListState,
    onWithdrawLoadMore: () -> Unit,
) {
    if (state.selectedTab != WalletTab.Withdraw) return
    // Arity 0 yields the last visible item index; an empty layout gives null, which is mapped to
    // 0.
    snapshotFlow(WalletListInfoAction(withdrawListState, 0))
        .map { (it as Int?) ?: 0 }
        .collectLatest { lastIndex ->
            val threshold = state.withdrawRecords.size - 2
            if (threshold >= 0 && lastIndex >= threshold && state.withdrawHasMore && !state.withdrawLoading) {
                (onWithdrawLoadMore())
            }
        }
}
