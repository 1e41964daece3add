/*
 * Feeds values derived from a lazy grid's state to onLoadMore.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.album.view.AlbumListScreenLambda0

suspend fun collectMaterialGridLoadMore(gridState: LazyGridState, onLoadMore: (Int) -> Unit) {
    // snapshotFlow emits only when the block's result changes, and collect suspends until the
    // coroutine is cancelled.
    snapshotFlow(AlbumListScreenLambda0(gridState, 4))
        .collect(TravelAlbumDetailScreenMaterialGridCollector(onLoadMore))
}
