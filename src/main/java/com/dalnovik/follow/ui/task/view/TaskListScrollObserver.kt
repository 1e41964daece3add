package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/**
 * Watches the list layout and requests the next page once the last visible item
 * is within two items of the end of [taskList].
 */
suspend fun observeTaskListEnd(
    columnState: LazyListState,
    taskList: List<*>,
    canLoadMore: Boolean,
    loadMore: () -> Unit
) {
    // layoutInfo changes as the list scrolls, so loadMore can be called repeatedly while the end
    // stays in view. canLoadMore is the value captured at call time.
    snapshotFlow {
        columnState.layoutInfo
    }.collect { layoutInfo ->
        val visibleItems = layoutInfo.visibleItemsInfo
        val lastVisibleItem = visibleItems.lastOrNull() ?: return@collect
        if (lastVisibleItem.index >= taskList.size - 2 && canLoadMore) {
            loadMore()
        }
    }
}
