package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Effect of the transfer bottom action bar: once the camera is connected,
 * the history button keeps its place in the layout.
 */
internal fun keepHistoryButtonEffect(
    isCameraConnected: Boolean,
    keepHistoryButtonInLayout: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    if (isCameraConnected) {
        // This effect never sets it back to false, so a later disconnect leaves the button in
        // place.
        keepHistoryButtonInLayout.value = true
    }
}
