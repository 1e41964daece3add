/*
 * Watches the index of the last visible list item and calls onLoadMore when that index reaches the
 * last order, as long as canLoadMore is true.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.entity.ReferralOrderEntity

suspend fun referralOrderSelectListEffect(
    listState: LazyListState,
    orders: List<ReferralOrderEntity>,
    onLoadMore: () -> Unit,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean
) {
    // No paging while a refresh or a page load is running
    if (isRefreshing || isLoadingMore) return
    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
        .collect { lastVisibleIndex ->
            if (canLoadMore && lastVisibleIndex != null && lastVisibleIndex >= orders.lastIndex) onLoadMore()
        }
}
