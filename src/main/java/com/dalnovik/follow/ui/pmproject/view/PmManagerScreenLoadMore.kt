/*
 * Watches a lazy list's layout and, on each change, lets the visible-item collector decide whether
 * to request the next page. The flags are captured as values, so later changes go unseen until
 * this is called again.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.response.ProjectItem

suspend fun observeLazyListLoadMore(
    columnState: LazyListState,
    projectList: List<ProjectItem>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onLoadMore: () -> Unit
) {
    // Collecting never completes, so this suspends until its coroutine is cancelled.
    snapshotFlow { columnState.layoutInfo }
        .collect(
            PmManagerScreenVisibleItemCollector(
                projectList = projectList,
                canLoadMore = canLoadMore,
                isRefreshing = isRefreshing,
                onLoadMore = onLoadMore
            )
        )
}
