/*
 * Sets a shared playing index from the pager's current page, giving the page index when that
 * page's media URL is a video and null otherwise.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.model.entity.TaskMediaEntity
import kotlinx.coroutines.CoroutineScope

/**
 * [TaskResultPreviewDialog] 中滑动到视频项时自动播放的协程。
 */
internal class TaskResultPreviewEffect(
    private val items: List<*>,
    private val pagerState: PagerState,
    private val currentPlayingIndex: MutableState<Int?>,
) {

    suspend fun run(scope: CoroutineScope) {
        // currentPage must lie within items and the element must be a TaskMediaEntity; an empty
        // items list always throws here.
        val item = items[pagerState.currentPage] as TaskMediaEntity
        // For example, landing on page 2 with a video stores 2, and moving to an image page resets
        // the value to null.
        if (item.fileUrl.isVideoUrl()) {
            currentPlayingIndex.value = pagerState.currentPage
        } else {
            currentPlayingIndex.value = null
        }
    }
}
