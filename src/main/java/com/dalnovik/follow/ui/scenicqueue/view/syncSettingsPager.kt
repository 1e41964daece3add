package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import kotlin.math.abs

/** Moves the pager to the selected tab; far jumps scroll directly, near ones animate. */
suspend fun syncSettingsPager(pagerState: PagerState, pageCount: Int, tabIndexState: State<Int>) {
    if (pagerState.currentPage != tabIndexState.value) {
        // pageCount must be at least 1; with pageCount 0 coerceIn throws on the empty range.
        val target = tabIndexState.value.coerceIn(0, pageCount - 1)
        // Page 0 to 3 jumps at once; 0 to 1 animates.
        if (abs(pagerState.currentPage - target) > 1) {
            pagerState.scrollToPage(target)
        } else {
            pagerState.animateScrollToPage(target)
        }
    }
}
