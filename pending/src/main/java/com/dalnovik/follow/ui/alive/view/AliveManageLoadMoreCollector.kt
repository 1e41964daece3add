/*
 * Watches whether the list can scroll further and passes each change to a LoadMoreCollector built
 * from the list, flag and callback captured here.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.entity.AliveEntity
import com.dalnovik.follow.ui.task.view.LoadMoreCollector
import kotlinx.coroutines.CoroutineScope

class AliveManageLoadMoreCollector(
    val columnState: LazyListState,
    val aliveList: List<AliveEntity>,
    val canLoadMore: Boolean,
    val loadMore: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // snapshotFlow emits only when canScrollForward changes, and collect keeps suspending
        // until the calling coroutine is cancelled. aliveList and canLoadMore stay as captured, so
        // new values need a new instance.
        snapshotFlow { columnState.canScrollForward }
            .collect(LoadMoreCollector(aliveList, canLoadMore, loadMore, 4))
    }
}
