/*
 * Returns to page 0, jumping instantly when more than one page away (e.g. page 3), otherwise
 * animating.
 */
package com.dalnovik.follow.ui.maintab.view

import androidx.compose.foundation.pager.PagerState

suspend fun scrollPagerToFirst(currentPage: Int, pagerState: PagerState) {
    if (kotlin.math.abs(currentPage) > 1) pagerState.scrollToPage(0)
    else pagerState.animateScrollToPage(0)
}
