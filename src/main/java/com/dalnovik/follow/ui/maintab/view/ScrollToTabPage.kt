/*
 * Moves the pager to a tab's page, jumping straight there when it is more than one page away and
 * animating only for a neighbouring or the same page.
 */
package com.dalnovik.follow.ui.maintab.view

import androidx.compose.foundation.pager.PagerState
import kotlin.math.abs

suspend fun scrollToTabPage(
    currentPage: Int,
    index: Int,
    pagerState: PagerState
) {
    val difference = abs(currentPage - index)
    if (difference > 1) {
        pagerState.scrollToPage(index)
    } else {
        pagerState.animateScrollToPage(index)
    }
}
