/*
 * Advances the carousel one page after the item at currentActualIndex reports completion. It runs
 * only if there is more than one item, videoPlayComplete is set, currentPlayingIndex equals that
 * index, no scroll is running and the pager sits on lastStablePage. After a 200 ms pause it checks
 * again, then scrolls using the same flag and page bookkeeping as the image auto-scroll.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * 视频播放完成后的恢复逻辑
 */
suspend fun mediaCarouselVideoResume(
    actualSize: Int,
    currentActualIndex: Int,
    pagerState: PagerState,
    videoPlayComplete: MutableState<Boolean>,
    currentPlayingIndex: State<Int?>,
    isAutoScrolling: MutableState<Boolean>,
    lastStablePage: MutableState<Int>
) {
    // 只有在多个媒体项目且当前是视频项目且已播放完成时才执行
    if (actualSize <= 1 ||
        !videoPlayComplete.value ||
        currentPlayingIndex.value == null ||
        currentPlayingIndex.value != currentActualIndex
    ) return
    // 如果正在自动滚动，不执行恢复逻辑
    if (isAutoScrolling.value) {
        return
    }
    // 如果正在手动滚动，不执行恢复逻辑
    if (pagerState.isScrollInProgress) {
        return
    }
    // 验证当前页面是否仍然稳定
    if (pagerState.currentPage != lastStablePage.value) {
        return
    }
    // 稍微延迟
    delay(200)
    // 最后一次检查
    if (!pagerState.isScrollInProgress && 
        !isAutoScrolling.value &&
        pagerState.currentPage == lastStablePage.value
    ) {
        // 设置自动滚动标志
        isAutoScrolling.value = true
        try {
            // 滚动到下一项
            val targetPage = lastStablePage.value + 1
            pagerState.animateScrollToPage(targetPage)
            // 等待滚动完成
            var retryCount = 0
            // The wait is capped at about one second, and lastStablePage moves only on a confirmed
            // landing.
            while (pagerState.isScrollInProgress && retryCount < 100) {
                delay(10)
                retryCount++
            }
            // 额外延迟
            delay(200)
            // 验证滚动结果
            if (pagerState.currentPage == targetPage && !pagerState.isScrollInProgress) {
                // 更新稳定页面索引
                lastStablePage.value = targetPage
            }
        } catch (e: CancellationException) {
            // finally also clears videoPlayComplete, so one completion leads to at most one
            // advance, even after a failure or cancellation.
            throw e
        } catch (e: Exception) {
            // 滚动过程中的异常被忽略
        } finally {
            // 重置自动滚动标志
            isAutoScrolling.value = false
            // 重置视频播放完成标志
            videoPlayComplete.value = false
        }
    }
}
