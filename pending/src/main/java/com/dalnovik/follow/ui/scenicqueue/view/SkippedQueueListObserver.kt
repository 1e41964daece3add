/*
 * Runs the same pipeline as the current-queue observer but with class id 1. Layout changes become
 * deduplicated (last visible index, ticket count) pairs, which go to LoadMoreCollector with the
 * loading flags.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * @Description：已过号队列列表下拉加载更多监听
 */
internal suspend fun observeSkippedQueueList(
    listState: LazyListState,
    tickets: List<ScenicQueueTicket>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
) {
    // The tickets list and flags passed here are captured for the whole collection.
    VisibleIndexFlow(snapshotFlow { listState.layoutInfo }, tickets, 1)
        .distinctUntilChanged()
        .collect(LoadMoreCollector(canLoadMore, isRefreshing, isLoadingMore, onLoadMore, 1),)
}
