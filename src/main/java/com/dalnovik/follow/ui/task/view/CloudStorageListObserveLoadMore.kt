/*
 * Suspends while collecting grid layout changes, calling loadMore once the last item is visible.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.entity.CloudFileEntity

/** 监听网格滚动，滚动到底部且可加载更多时加载下一页。 */
suspend fun observeLoadMore(
    gridState: LazyGridState,
    fileList: List<CloudFileEntity>,
    canLoadMore: Boolean,
    loadMore: () -> Unit,
) {
    snapshotFlow {
        val layoutInfo = gridState.layoutInfo
        // A new pair is emitted only when it differs from the last one.
        layoutInfo.visibleItemsInfo.lastOrNull()?.index to layoutInfo.totalItemsCount
    }
        .collect { (lastVisible, total) ->
            if (lastVisible != null &&
                total > 0 &&
                lastVisible >= total - 1 &&
                canLoadMore &&
                fileList.isNotEmpty()
            ) {
                // For example, with 20 items and index 19 visible, loadMore runs. canLoadMore and
                // fileList stay as passed in.
                loadMore()
            }
        }
}
