/*
 * Watches the list layout and calls onLoadMore when loading is allowed and either the item count
 * differs from spotList.size or the last visible item is near the end. The flags and list are
 * fixed for the lifetime of one call, and collection runs until cancelled, so the caller must
 * restart it to see new values.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.network.model.response.ScenicSpotItem

private suspend fun observeSpotListScroll(
    listState: LazyListState,
    spotList: List<ScenicSpotItem>,
    canLoadMore: Boolean,
    isLoading: Boolean,
    onLoadMore: () -> Unit
) {
    // snapshotFlow emits again only when the count/last-index pair changes, so one unchanged
    // layout cannot trigger repeatedly.
    snapshotFlow {
        val info = listState.layoutInfo
        listOf(
            info.totalItemsCount,
            info.visibleItemsInfo.lastOrNull()?.index ?: 0
        )
    }
        .collect { (totalCount, lastVisible) ->
            val listChanged = totalCount != spotList.size
            // With 20 items, any lastVisible of 17 or more counts as the bottom. An empty list
            // never does.
            val reachBottom = totalCount > 0 && lastVisible >= totalCount - 3
            val shouldTrigger = canLoadMore && !isLoading && (listChanged || reachBottom)
            if (shouldTrigger) onLoadMore()
        }
}
