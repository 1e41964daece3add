/*
 * Calls loadMore when a lazy list's last visible row reaches the final album and loading is
 * allowed.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity

/**
 * 监听相册列表滚动位置，滚到末尾且可加载时触发加载更多。
 */
internal class AliveAlbumScreenLoadMoreCollector(
    private val columnState: LazyListState,
    private val albumList: List<AliveAlbumFolderEntity>,
    private val canLoadMore: Boolean,
    private val loadMore: () -> Unit,
) {

    suspend operator fun invoke() {
        // snapshotFlow emits only when the index changes, and albumList and canLoadMore are
        // captured at construction. With 10 albums, index 9 or higher triggers loading.
        snapshotFlow {
            columnState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        }.collect { lastVisibleIndex ->
            if (canLoadMore && lastVisibleIndex != null && lastVisibleIndex >= albumList.size - 1) {
                loadMore()
            }
        }
    }
}
