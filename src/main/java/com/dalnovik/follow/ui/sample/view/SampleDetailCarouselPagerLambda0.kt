package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.pager.PagerState

/** Reads the pager position: current page with scroll state, current page, or settled page. */
class SampleDetailCarouselPagerLambda0(private val pagerState: PagerState, private val classId: Int) :
    Function0<Any> {
    /**
     * 0 and 2 yield the (page, scrolling) pair the carousel collector expects. 1 yields a bare
     * Int, and other values yield the settled page.
     */
    override fun invoke() = when (classId) {
        0 -> pagerState.currentPage to pagerState.isScrollInProgress
        1 -> pagerState.currentPage
        2 -> pagerState.currentPage to pagerState.isScrollInProgress
        else -> pagerState.settledPage
    }
}
