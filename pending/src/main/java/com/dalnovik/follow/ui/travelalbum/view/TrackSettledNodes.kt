/*
 * Turns the pager's settled page into a flow and passes each new value to the collector that
 * settledNodeCollector builds from the lists and state holders given here. snapshotFlow reads
 * settledPage again after each snapshot change, and distinctUntilChanged drops repeats, so the
 * collector runs once per settled page rather than on every scroll frame.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * 全屏浏览只在页面稳定后收敛副作用，快速滑动时不会反复触发加载和状态写入。
 */
private suspend fun trackSettledNodes(
    pagerState: PagerState,
    nodes: List<TravelAlbumPreviewNode>,
    configuration: TravelAlbumPreviewConfiguration,
    uniqueProjects: List<DateGroupedTrackUiModel>,
    onLoadMore: (TravelAlbumPreviewNode?) -> Unit,
    previousSettledNodeIndex: MutableIntState,
    selectedKind: MutableState<TravelAlbumPreviewKind?>,
    settledNodeIndex: MutableIntState,
    zoomedPage: MutableState<Int?>,
    zoomResetGeneration: MutableIntState,
) {
    // snapshotFlow also emits the page settled at start, and collect suspends until the calling
    // coroutine is cancelled.
    snapshotFlow { pagerState.settledPage }
        .distinctUntilChanged()
        .collect(
            settledNodeCollector(
                nodes = nodes,
                configuration = configuration,
                pagerState = pagerState,
                uniqueProjects = uniqueProjects,
                onLoadMore = onLoadMore,
                previousSettledNodeIndex = previousSettledNodeIndex,
                selectedKind = selectedKind,
                settledNodeIndex = settledNodeIndex,
                zoomedPage = zoomedPage,
                zoomResetGeneration = zoomResetGeneration,
            ),
        )
}
