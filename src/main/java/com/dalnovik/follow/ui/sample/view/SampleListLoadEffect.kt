/*
 * Watches the first visible index and calls onLoadMore when the visible end nears the list's end,
 * loading is allowed and no refresh is running.
 */
package com.dalnovik.follow.ui.sample.view

import kotlinx.coroutines.flow.distinctUntilChanged

/** 加载更多触发 LaunchedEffect suspending 体。 */
suspend fun sampleListLoadEffect(
    columnState: androidx.compose.foundation.lazy.LazyListState,
    sampleItemList: kotlin.collections.List<*>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onLoadMore: () -> Unit
) {
    androidx.compose.runtime.snapshotFlow {
        columnState.firstVisibleItemIndex
    }.distinctUntilChanged()
        .collect { first ->
            val last = first + columnState.layoutInfo.visibleItemsInfo.size
            // Example: with 20 items, first index 12 and 5 visible items, last is 17 and 17 ≥ 17,
            // so it loads.
            if (last >= sampleItemList.size - 3 && canLoadMore && !isRefreshing) {
                onLoadMore()
            }
        }
}
