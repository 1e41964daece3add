/*
 * Moves the carousel forward one page after three idle seconds on an image item, or marks the
 * video at the stable page as playing. It shares lastStablePage and isAutoScrolling with the sync
 * collector, which holds back while this scroll runs.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.model.response.MaterialDetailMediaItem
import kotlinx.coroutines.delay

/**
 * 空闲静默后图片自动翻页（在 LaunchedEffect 中调用）
 */
@OptIn(ExperimentalFoundationApi::class)
internal suspend fun materialDetailCarouselAutoScroll(
    pagerState: PagerState,
    actualMediaCount: Int,
    mediaList: List<MaterialDetailMediaItem>,
    isAutoScrolling: MutableState<Boolean>,
    lastStablePage: MutableState<Int>,
    currentPlayingVideoIndex: MutableState<Int?>,
    videoPlayComplete: MutableState<Boolean>,
) {
    if (isAutoScrolling.value) return
    if (pagerState.isScrollInProgress) return
    // Page numbers can exceed the list size, so modulo maps them back: with a count of 3, page 7
    // is item 1. The count must be positive.
    val currentIndex = lastStablePage.value % actualMediaCount
    val currentItem = mediaList.getOrNull(currentIndex) ?: return
    // A type other than 1 makes this index the playing video, and no timer starts.
    if (currentItem.type != 1) {
        currentPlayingVideoIndex.value = currentIndex
        videoPlayComplete.value = false
        return
    }
    currentPlayingVideoIndex.value = null
    videoPlayComplete.value = false

    if (actualMediaCount <= 1) return

    delay(3000)

    // After the wait, a page change, a user drag or another auto-scroll cancels this advance.
    if (pagerState.currentPage != lastStablePage.value) return
    if (pagerState.isScrollInProgress) return
    if (isAutoScrolling.value) return

    val currentItemCheck = mediaList.getOrNull(pagerState.currentPage % actualMediaCount)
    if (currentItemCheck?.type != 1) return

    isAutoScrolling.value = true
    try {
        val nextPage = lastStablePage.value + 1
        pagerState.animateScrollToPage(nextPage)
        // Polls up to 100 times at 10 ms each, about one second, then waits 200 ms more before
        // confirming where the pager landed.
        var waitCount = 0
        while (pagerState.isScrollInProgress && waitCount < 100) {
            delay(10)
            waitCount++
        }
        delay(200)
        if (pagerState.currentPage == nextPage && !pagerState.isScrollInProgress) {
            lastStablePage.value = nextPage
        }
    } catch (e: Exception) {
        // 翻页被打断时忽略异常
    } finally {
        isAutoScrolling.value = false
    }
}
