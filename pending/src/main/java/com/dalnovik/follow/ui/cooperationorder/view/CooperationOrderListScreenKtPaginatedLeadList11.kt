/*
 * A suspend block for the referral-lead list. It watches the captured LazyListState through
 * snapshotFlow and hands the emissions to a collector built from the leads, canLoadMore and
 * onLoadMore.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.network.model.entity.ReferralLeadEntity
import com.dalnovik.follow.ui.task.view.`TaskListScreenKt$TaskListScreen$13$1$2`
import com.dalnovik.follow.ui.wallet.view.`WalletScreenKt$WalletScreen$1$1$$ExternalSyntheticLambda0`

import kotlinx.coroutines.CoroutineScope

class `CooperationOrderListScreenKt$PaginatedLeadList$1$1`(
    /* <captures> */
    @JvmField val `$listState`: LazyListState,
    @JvmField val `$leads`: List<ReferralLeadEntity>,
    @JvmField val `$onLoadMore`: () -> Unit,
    @JvmField val `$isRefreshing`: Boolean,
    @JvmField val `$isLoadingMore`: Boolean,
    @JvmField val `$canLoadMore`: Boolean
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // While either captured flag is true, this run returns at once and collects nothing. Because
    // the flags cannot change inside the block, collecting starts only from a new block.
    if (`$isRefreshing` || `$isLoadingMore`) return
    // Selectors 5 and 7 choose the behaviour of the shared reader and collector classes. The
    // collect call normally suspends until the coroutine is cancelled.
    snapshotFlow(`WalletScreenKt$WalletScreen$1$1$$ExternalSyntheticLambda0`(`$listState`, 5))
        .collect(`TaskListScreenKt$TaskListScreen$13$1$2`(`$leads`, `$canLoadMore`, `$onLoadMore`, 7))
  }
}
