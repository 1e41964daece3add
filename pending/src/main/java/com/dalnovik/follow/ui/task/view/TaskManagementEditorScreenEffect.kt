/*
 * Turns reads of the list state into a snapshot flow and hands each emission to a collector that
 * holds the task list, both flags and the load-more callback.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.ui.pmproject.view.PmManagerScreenCollector
import com.dalnovik.follow.ui.wallet.view.ListStateSnapshotLambda

suspend fun taskManagementEditorScreenEffect(
    columnState: LazyListState,
    taskList: List<*>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onLoadMore: () -> Unit,
) {
    val flow = snapshotFlow(ListStateSnapshotLambda(columnState, 25))
    val collector = PmManagerScreenCollector(taskList, canLoadMore, isRefreshing, onLoadMore, 11)
    // Suspends for as long as the calling coroutine stays active, because a snapshot flow keeps
    // emitting.
    flow.collect(collector)
}
