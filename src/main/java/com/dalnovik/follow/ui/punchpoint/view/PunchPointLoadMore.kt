/*
 * Calls onLoadMore when scrolling makes the last list item visible, the list is non-empty, more
 * data exists and no refresh is running. snapshotFlow emits again only when that end state
 * changes.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/**
 * 滚动到底部且有更多数据时触发加载。
 */
suspend fun collectLoadMore(
    columnState: LazyListState,
    punchPointList: List<Any?>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onLoadMore: () -> Unit,
) {
    snapshotFlow {
        columnState.layoutInfo.visibleItemsInfo.lastOrNull()?.index == columnState.layoutInfo.totalItemsCount - 1
    }.collect { isAtEnd ->
        if (isAtEnd && punchPointList.isNotEmpty() && canLoadMore && !isRefreshing) {
            onLoadMore()
        }
    }
}
