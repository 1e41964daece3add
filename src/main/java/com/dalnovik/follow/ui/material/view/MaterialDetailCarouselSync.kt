/*
 * Saves the pager's settled page each time scrolling stops, except during an auto-scroll, which
 * sets that page itself.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

/**
 * 轮播器稳定页 / 自动滚动阶段的收集（在 LaunchedEffect 中调用）
 */
internal suspend fun materialDetailCarouselSync(
    pagerState: PagerState,
    lastStablePage: MutableState<Int>,
    isAutoScrolling: MutableState<Boolean>,
) {
    // snapshotFlow never completes, so this suspends for the effect's whole lifetime.
    snapshotFlow(pagerState::isScrollInProgress).collect { inProgress ->
        if (!inProgress && !isAutoScrolling.value) {
            lastStablePage.value = pagerState.currentPage
        }
    }
}
