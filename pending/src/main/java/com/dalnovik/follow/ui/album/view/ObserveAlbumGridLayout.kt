/*
 * Watches the grid's layout info as a Flow and hands each new value to a collector built from the
 * list, the canLoadMore flag and loadMore. It suspends until the calling coroutine is cancelled.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.ui.task.view.TaskListScreenKtTaskListScreen13_1_2

suspend fun observeAlbumGridLayout(
    gridState: LazyGridState,
    albumList: List<*>,
    canLoadMore: Boolean,
    loadMore: () -> Unit
) {
    snapshotFlow { gridState.layoutInfo }
        .collect(TaskListScreenKtTaskListScreen13_1_2(albumList, canLoadMore, loadMore, 2))
}
