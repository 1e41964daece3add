/*
 * A suspend block for the acquisition-order list. It watches the captured LazyListState through
 * snapshotFlow and passes the emissions to a collector built from the orders, the canLoadMore flag
 * and the onLoadMore callback.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.network.model.entity.AcquisitionOrderEntity
import com.dalnovik.follow.ui.task.view.`TaskListScreenKt$TaskListScreen$13$1$2`
import com.dalnovik.follow.ui.wallet.view.`WalletScreenKt$WalletScreen$1$1$$ExternalSyntheticLambda0`

import kotlinx.coroutines.CoroutineScope

class `CooperationOrderListScreenKt$PaginatedAcquisitionOrderList$1$1`(
    /* <captures> */
    @JvmField val `$listState`: LazyListState,
    @JvmField val `$orders`: List<AcquisitionOrderEntity>,
    @JvmField val `$onLoadMore`: () -> Unit,
    @JvmField val `$isRefreshing`: Boolean,
    @JvmField val `$isLoadingMore`: Boolean,
    @JvmField val `$canLoadMore`: Boolean
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Both flags are fixed captured values, so while either is true this run returns at once and
    // never starts collecting. Watching only begins from a new block built with both flags false.
    if (`$isRefreshing` || `$isLoadingMore`) return
    // Selector 4 picks the reader applied to the list state and selector 6 picks the collector's
    // behaviour in the shared helpers. The collect call normally suspends until the coroutine is
    // cancelled.
    snapshotFlow(`WalletScreenKt$WalletScreen$1$1$$ExternalSyntheticLambda0`(`$listState`, 4))
        .collect(`TaskListScreenKt$TaskListScreen$13$1$2`(`$orders`, `$canLoadMore`, `$onLoadMore`, 6))
  }
}
