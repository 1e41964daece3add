/*
 * Asks the view model for a location timeout check when online and the next report falls within
 * the reminder window; it runs once per readiness or view-model change.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.home.viewmodel.HomeViewModel

@Composable
internal fun CheckLocationTimeout(
    isPagerTabReady: Boolean,
    sharedViewModel: HomeViewModel,
    isOnline: State<Boolean>,
    reminderMinutes: State<Int>,
    nextReportCountdown: State<Int>,
) {
    LaunchedEffect(isPagerTabReady, sharedViewModel) {
        if (!isPagerTabReady) return@LaunchedEffect
        // These state values are read once here and are not effect keys, so later changes to them
        // do not rerun the check.
        if (!isOnline.value || reminderMinutes.value <= 0) return@LaunchedEffect
        // 距离下次上报的剩余时间不超过提醒时长时，检查位置是否超时
        val remainingMs = nextReportCountdown.value * 1000L
        val thresholdMs = reminderMinutes.value * 60 * 1000L
        // For example, 5 reminder minutes give 300000 ms, so a 120 s countdown (120000 ms)
        // triggers the check, while a countdown of zero does not.
        if (remainingMs > 0 && remainingMs <= thresholdMs) {
            sharedViewModel.triggerLocationTimeoutCheck()
        }
    }
}
