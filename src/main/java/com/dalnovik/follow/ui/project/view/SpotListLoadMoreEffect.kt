/*
 * Calls onLoadMore for the spot selection dialog when its list scrolls near the end, paging is
 * allowed, no load is running and the list is non-empty.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.response.ScenicSpotItem

/**
 * 景点选择对话框分页加载的 LaunchedEffect
 */
@Composable
private fun SpotListLoadMoreEffect(
    listState: LazyListState,
    spotList: List<ScenicSpotItem>,
    canLoadMore: Boolean,
    isLoading: Boolean,
    onLoadMore: () -> Unit
) {
    // Keys restart collection so the captured flags stay current.
    LaunchedEffect(listState, spotList.size, canLoadMore, isLoading) {
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            val totalItems = layoutInfo.totalItemsCount
            // Within the last three rows: 20 items, last visible index 17 gives 17 >= 17.
            lastVisibleIndex >= totalItems - 3
        }.collect { isNearEnd ->
            if (isNearEnd && canLoadMore && !isLoading && spotList.isNotEmpty()) {
                onLoadMore()
            }
        }
    }
}
