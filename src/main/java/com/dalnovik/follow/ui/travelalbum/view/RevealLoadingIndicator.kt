/*
 * Waits the given delay, then sets visible to true; a delay of zero or less leaves visible
 * unchanged.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 快速滑动时不立即显示加载占位，避免中间页原地闪一下。
 */
private suspend fun revealLoadingIndicator(
    revealDelayMillis: Long,
    visible: MutableState<Boolean>,
) {
    if (revealDelayMillis > 0) {
        delay(revealDelayMillis)
        visible.value = true
    }
}
