/*
 * Hides the video controls after 3 seconds, and leaves them untouched if they are already hidden.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 视频控制器隐藏定时器
 */
suspend fun hideVideoControllerAfterDelay(
    showController: MutableState<Boolean>
) {
    // 如果控制器已经隐藏，直接返回
    if (!showController.value) return

    // Cancelling the caller's coroutine here leaves the controls shown.
    delay(3000)

    // 只有控制器仍然显示时才隐藏
    if (showController.value) {
        showController.value = false
    }
}
