/*
 * Adds visible reading time and schedules a heartbeat every 250 ms while reading continues.
 */
package com.dalnovik.follow.ui.training.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 启动高频计时循环，每 250ms 累积一次可见时间并尝试触发心跳。
 */
internal suspend fun TrainingReadingViewModel.startTickerLoop(scope: CoroutineScope) {
    // Checked only before each wait, so one more tick still runs if reading hides or errors during
    // the delay.
    while (scope.isActive && readingVisible && state.value.canStudy && state.value.readingError == null) {
        delay(250L)
        accumulateVisibleTime()
        scheduleHeartbeat()
    }
}
