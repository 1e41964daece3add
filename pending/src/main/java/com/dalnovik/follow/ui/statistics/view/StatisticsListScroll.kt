/*
 * Turns changes in a lazy column's scroll state into load-more checks, and suspends for as long as
 * the calling coroutine runs.
 */
package com.dalnovik.follow.ui.statistics.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

import com.dalnovik.follow.network.model.entity.StatisticsPageEntity
import com.dalnovik.follow.ui.task.view.TaskListScrollCollector
import com.dalnovik.follow.ui.wallet.view.WalletScrollLambda

suspend fun observeStatisticsScroll(
    columnState: LazyListState,
    statisticsList: List<StatisticsPageEntity>,
    canLoadMore: Boolean,
    loadMore: () -> Unit
) {
    // snapshotFlow reruns the lambda whenever the state it reads changes and sends each distinct
    // result to the collector. The flow never completes, so the call ends only when it is
    // cancelled.
    snapshotFlow(WalletScrollLambda(columnState, 23))
        .collect(
            TaskListScrollCollector(
                statisticsList,
                canLoadMore,
                loadMore,
                10
            )
        )
}
