/*
 * Suspends while it collects the grid's last visible item index, and calls loadMore when that
 * index reaches the last file and canLoadMore is true. It returns only when the calling coroutine
 * is cancelled.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow

suspend fun observeLoadMore(
    gridState: LazyGridState,
    albumFileList: List<*>,
    canLoadMore: Boolean,
    loadMore: () -> Unit
) {
    // snapshotFlow emits only when the index changes, so resting on the last item triggers
    // loadMore once rather than repeatedly.
    snapshotFlow {
        gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
    }.collect { lastVisibleIndex ->
        val threshold = (albumFileList.size - 1).coerceAtLeast(0)
        if (canLoadMore && lastVisibleIndex != null && lastVisibleIndex >= threshold) {
            loadMore()
        }
    }
}
