/*
 * Watches the scroll position of the reward list and hands each new position to
 * RewardLoadMoreCollector, which gets the transaction list, the two flags and the load-more
 * callback. All of these are fixed when the object is built, so changed values need a new
 * instance.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.network.model.response.WalletTransactionItem
import com.dalnovik.follow.ui.pmproject.view.RewardLoadMoreCollector
import com.dalnovik.follow.ui.wallet.view.RewardScrollPositionSnapshot

private class RewardColumnSnapshotEffect(
    private val selectedTabIndex: Int,
    private val rewardColumnState: LazyListState,
    private val rewardTransactionList: List<WalletTransactionItem>,
    private val canRewardLoadMore: Boolean,
    private val isRewardRefreshing: Boolean,
    private val onRewardLoadMore: () -> Unit,
) {

    suspend fun run() {
        // The reward list is only watched while tab index 1 is selected.
        if (selectedTabIndex != 1) return
        // snapshotFlow emits again when the snapshot it builds from rewardColumnState differs from
        // the last by equals, and collect suspends until the calling coroutine is cancelled.
        snapshotFlow { RewardScrollPositionSnapshot(rewardColumnState) }
            .collect(
                RewardLoadMoreCollector(
                    rewardTransactionList = rewardTransactionList,
                    canRewardLoadMore = canRewardLoadMore,
                    isRewardRefreshing = isRewardRefreshing,
                    onRewardLoadMore = onRewardLoadMore,
                )
            )
    }
}
