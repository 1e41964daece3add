/*
 * Watches the list layout and requests the next page when the last item is visible and the state
 * allows loading more.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumAIJobListUiState

// 列表滚动到末尾时请求加载下一页。
internal suspend fun observeAIJobListScroll(
    listState: LazyListState,
    state: TravelAlbumAIJobListUiState,
    onLoadMore: () -> Unit,
) {
    // snapshotFlow skips repeated values, so loading fires once each time the list reaches its
    // end.
    snapshotFlow {
        val layoutInfo = listState.layoutInfo
        val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
        // With 20 items, a last visible index of 19 gives true. An empty list gives false, and no
        // visible items give -1.
        layoutInfo.totalItemsCount > 0 && lastVisibleIndex >= layoutInfo.totalItemsCount - 1
    }.collect { reachedEnd ->
        if (reachedEnd && state.canLoadMore) {
            onLoadMore()
        }
    }
}
