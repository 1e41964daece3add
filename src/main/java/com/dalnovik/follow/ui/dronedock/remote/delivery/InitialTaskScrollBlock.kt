/*
 * Jumps the delivery list to index 2 without animation for a compact cloud delivery with a video
 * and a selected task.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun initialTaskScrollBlock(initialTaskId: Int?, compactDelivery: Boolean, scroll: LazyListState, page: MutableState<RemoteDeliveryPage>, state: State<RemoteDroneDeliveryState>) {
    // All five conditions must hold, so a null initialTaskId skips the jump.
    if (page.value == RemoteDeliveryPage.CLOUD && state.value.video != null && initialTaskId != null && state.value.selectedTask != null && compactDelivery) {
        scroll.scrollToItem(2)
    }
}
