/*
 * Decides what the carousel does for the item on lastStablePage. An item whose type is not 1 is
 * recorded in currentPlayingIndex and left in place. A type-1 item in a list of more than one item
 * is shown for 3 seconds, then the pager advances one page. The pager state, isAutoScrolling and
 * lastStablePage are shared with the resume routine, and repeated checks stop this routine if a
 * swipe or another automatic scroll has started.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.model.response.MaterialDetailMediaItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * 图片自动轮播逻辑
 */
suspend fun mediaCarouselAutoScroll(
    pagerState: PagerState,
    actualSize: Int,
    mediaList: List<MaterialDetailMediaItem>,
    isAutoScrolling: MutableState<Boolean>,
    lastStablePage: MutableState<Int>,
    currentPlayingIndex: MutableState<Int?>,
    videoPlayComplete: MutableState<Boolean>
) {
    // 如果正在自动滚动，不执行新的自动滚动逻辑
    if (isAutoScrolling.value) {
        return
    }
    
    // 如果正在手动滚动，不执行新的自动滚动逻辑
    if (pagerState.isScrollInProgress) {
        return
    }
    
    // 使用稳定的页面索引判断
    val actualIndex = lastStablePage.value % actualSize
    val currentItem = mediaList.getOrNull(actualIndex) ?: return
    
    // Clearing videoPlayComplete here makes the resume routine wait for a new completion on this
    // index.
    if (currentItem.type != 1) {
        // 如果是视频，记录当前播放的索引
        currentPlayingIndex.value = actualIndex
        videoPlayComplete.value = false
        return
    }
    
    // 如果是图片，清除当前播放索引
    currentPlayingIndex.value = null
    videoPlayComplete.value = false
    
    // 只有在多个媒体项目时才自动播放图片
    if (actualSize > 1) {
        // 等待3秒
        delay(3000)
        
        // 再次检查是否仍在当前页面且没有滚动
        if (pagerState.currentPage == lastStablePage.value && 
            !pagerState.isScrollInProgress && 
            !isAutoScrolling.value) {
            
            // The check above makes currentPage equal to lastStablePage, so this re-reads the same
            // item after the 3-second wait.
            val updatedActualIndex = pagerState.currentPage % actualSize
            val updatedItem = mediaList.getOrNull(updatedActualIndex)
            
            // 确认当前是图片才自动切换到下一张
            if (updatedItem?.type == 1) {
                // 设置自动滚动标志
                isAutoScrolling.value = true
                try {
                    // 滚动到下一页
                    val targetPage = lastStablePage.value + 1
                    // The target is not wrapped: page 5 of a 3-item list moves to page 6, which is
                    // index 0.
                    pagerState.animateScrollToPage(targetPage)
                    
                    // 等待滚动完成
                    var retryCount = 0
                    // This polls every 10 ms for at most 100 rounds, about one second.
                    // lastStablePage moves only if the pager really lands on the target.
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
                    // Cancellation is rethrown so it still reaches the caller. Other exceptions
                    // are dropped, and finally clears the flag in both cases.
                    throw e
                } catch (e: Exception) {
                    // 滚动过程中的异常被忽略
                } finally {
                    // 重置自动滚动标志
                    isAutoScrolling.value = false
                }
            }
        }
    }
}
