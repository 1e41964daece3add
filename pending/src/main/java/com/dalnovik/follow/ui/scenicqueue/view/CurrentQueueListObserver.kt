/*
 * Watches the current-queue list layout and reduces each change to the last visible index and the
 * ticket count. It hands that pair to LoadMoreCollector with the loading flags and the load-more
 * callback, and suspends while it collects.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * @Description：当前队列列表下拉加载更多监听
 */
internal suspend fun observeCurrentQueueList(
    listState: LazyListState,
    tickets: List<ScenicQueueTicket>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
) {
    // distinctUntilChanged drops repeated (index, count) pairs, so a scroll that keeps the same
    // last visible item sends nothing downstream; tickets and flags are fixed for this call.
    VisibleIndexFlow(snapshotFlow { listState.layoutInfo }, tickets, 0)
        .distinctUntilChanged()
        .collect(LoadMoreCollector(canLoadMore, isRefreshing, isLoadingMore, onLoadMore, 0))
}
