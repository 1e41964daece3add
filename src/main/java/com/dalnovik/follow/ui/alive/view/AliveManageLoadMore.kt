package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/**
 * Asks for the next page once the last visible row comes within four rows of the list's end
 * (the threshold [AliveManageLoadMoreCollector] gives), while [canLoadMore] holds.
 */
suspend fun <T> loadMoreOnScroll(
    listState: LazyListState,
    dataList: List<T>,
    canLoadMore: Boolean,
    onLoadMore: () -> Unit,
) {
    snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
        .collect { last -> if (canLoadMore && dataList.isNotEmpty() && last >= dataList.lastIndex - 4) onLoadMore() }
}
