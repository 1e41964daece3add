/*
 * Renders one row of the current-queue lazy list: it takes the ticket at the given position and
 * passes it, with the shooting countdown state and every action callback, unchanged to
 * CurrentQueueCard.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket

/**
 * @Description：当前队列列表单项
 */
@Composable
internal fun LazyItemScope.CurrentQueueItem(
    index: Int,
    items: List<ScenicQueueTicket>,
    shootingTimedQueueNo: String,
    shootingRemainSeconds: Int,
    showStartShootingButton: Boolean,
    onDial: (String) -> Unit,
    onSkip: (String, String) -> Unit,
    onRequestCall: (String, String, String) -> Unit,
    onStartShooting: (String, String) -> Unit,
    onComplete: (String, String) -> Unit,
    onMarkClick: (String, String, String) -> Unit,
) {
    // index must lie in 0 until items.size, or this lookup throws IndexOutOfBoundsException.
    val ticket = items[index]
    CurrentQueueCard(
        ticket = ticket,
        shootingTimedQueueNo = shootingTimedQueueNo,
        shootingRemainSeconds = shootingRemainSeconds,
        showStartShootingButton = showStartShootingButton,
        onDial = onDial,
        onSkip = onSkip,
        onRequestCall = onRequestCall,
        onStartShooting = onStartShooting,
        onComplete = onComplete,
        onMarkClick = onMarkClick,
    )
}
