/*
 * Watches the list's scroll position and calls onLoadMore when the last visible row nears the end.
 * Each new pair of last visible index and total count is checked once. The other arguments are
 * plain values fixed when the function is called.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 智能加载更多
 */
suspend fun loadMoreWhenScrolledToEnd(
    columnState: LazyListState,
    materialItemList: List<MaterialItem>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onLoadMore: () -> Unit
) {
    snapshotFlow {
        val layoutInfo = columnState.layoutInfo
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
        // With no visible rows, the index falls back to 0.
        Pair(lastVisibleItem?.index ?: 0, layoutInfo.totalItemsCount)
    }
        .distinctUntilChanged()
        .collect { (lastVisibleIndex, totalItems) ->
            if (totalItems >= materialItemList.size &&
                lastVisibleIndex >= totalItems - 3 &&
                canLoadMore &&
                !isRefreshing
            ) {
                // For example, with 20 items, a last visible index of 17 to 19 triggers loading.
                onLoadMore()
            }
        }
}
