package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

/** Tracks the current page and scroll state of a carousel pager. */
suspend fun ObserveCarouselPage(
    pagerState: PagerState,
    lastStablePage: MutableState<Int?>,
    isAutoScrolling: MutableState<Boolean?>,
) {
    // snapshotFlow emits only when the pair changes. collect suspends until the calling coroutine
    // is cancelled.
    snapshotFlow {
        pagerState.currentPage to pagerState.isScrollInProgress
    }.collect (SampleDetailCarouselCollector(lastStablePage, isAutoScrolling,0))
}
