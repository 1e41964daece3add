/*
 * Watches the list's scroll position and calls onLoadMore once the last item becomes visible, if
 * the given state reports more pages and no load or refresh running.
 */
package com.dalnovik.follow.ui.points.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionUiState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

/**
 * 积分兑换记录列表滚动到底时自动加载更多。
 */
suspend fun observeWithdrawList(
    withdrawListState: LazyListState,
    state: PointsRedemptionUiState,
    onLoadMore: () -> Unit,
) {
    snapshotFlow {
        // snapshotFlow emits only when this index changes, so scrolling that keeps the same last
        // item triggers no new check.
        withdrawListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }.map { index ->
        // 最后一个可见项是列表末项时视为到底
        val total = withdrawListState.layoutInfo.totalItemsCount
        // For 20 items with index 19 visible this gives true; an empty list gives false.
        index != null && total > 0 && index >= total - 1
    }.collectLatest { shouldLoadMore ->
        if (shouldLoadMore && state.withdrawHasMore && !state.withdrawLoading && !state.withdrawRefreshing) {
            onLoadMore()
        }
    }
}
