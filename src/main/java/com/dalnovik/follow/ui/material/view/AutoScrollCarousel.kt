/*
 * Advances a pager by one page once the playing video reports completion, and skips the advance
 * while any other scroll is running. isAutoScrolling acts as a lock, lastStablePage is the page
 * the pager is expected to rest on, and both the lock and the completion flag are cleared
 * afterwards.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

suspend fun autoScrollCarousel(
    actualSize: Int,
    currentActualIndex: Int,
    pagerState: PagerState,
    videoPlayComplete: MutableState<Boolean>,
    currentPlayingIndex: State<Int?>,
    isAutoScrolling:  MutableState<Boolean>,
    lastStablePage:  MutableState<Int>
) {
    // 基本条件检查
    if (actualSize <= 1 || !videoPlayComplete.value || currentPlayingIndex.value != currentActualIndex) {
        return
    }
    // 关键状态检查
    if (isAutoScrolling.value || pagerState.isScrollInProgress || pagerState.currentPage != lastStablePage.value) {
        return
    }
    // 短暂延迟
    delay(200)
    // 再次检查状态，避免在等待期间状态发生变化
    if (pagerState.isScrollInProgress || isAutoScrolling.value || pagerState.currentPage != lastStablePage.value) {
        return
    }
    // 标记为自动滚动
    isAutoScrolling.value = true
    // With lastStablePage 3 the target is 4; it is not wrapped by actualSize.
    val targetPage = lastStablePage.value + 1
    try {
        pagerState.animateScrollToPage(targetPage)
        // 等待滚动完成，最多重试 100 次
        var retryCount = 0
        // Polls at most 100 times at 10 ms each, which is roughly one second.
        while (pagerState.isScrollInProgress && retryCount < 100) {
            delay(10)
            retryCount++
        }
        // 滚动完成后再等待，然后更新 lastStablePage
        delay(200)

        // 只有在确实完成了滚动才更新状态
        if (pagerState.currentPage == targetPage && !pagerState.isScrollInProgress) {
            lastStablePage.value = targetPage
        }
    } catch (_: Exception) {
    } finally {
        // 重置标记
        isAutoScrolling.value = false
        // Completion is consumed even after a failed scroll.
        videoPlayComplete.value = false
    }
}
