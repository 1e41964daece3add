/*
 * Watches the scroll position of the history list and requests the next page when the user nears
 * its end. The snapshot flow re-reads layout info whenever it changes and emits only when the
 * near-bottom flag changes. List, canLoadMore and isRefreshing are fixed at call time, so the
 * caller must restart this when they change.
 */
package com.dalnovik.follow.ui.locationreport.history.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.response.LocationReportHistoryItem

suspend fun observeColumnState(
    columnState: LazyListState,
    reportList: List<LocationReportHistoryItem>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onLoadMore: () -> Unit
) {
    snapshotFlow {

        val layoutInfo = columnState.layoutInfo
        val totalItemsCount = layoutInfo.totalItemsCount
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
        val lastVisibleItemIndex = lastVisibleItem?.index

        // The last visible index must fall within the final three items: with 20 items, indexes 17
        // to 19 qualify, and an empty viewport gives null and so false.
        lastVisibleItemIndex != null && lastVisibleItemIndex >= totalItemsCount - 3
    }.collect { isNearBottom ->
        // Request the next page once the list is scrolled close to its end
        if (isNearBottom && reportList.isNotEmpty() && canLoadMore && !isRefreshing) {
            onLoadMore()
        }
    }
}
