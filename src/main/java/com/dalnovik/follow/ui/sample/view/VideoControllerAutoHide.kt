/*
 * Hides the controller 3 seconds after it is shown, unless it was already hidden meanwhile.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 控制栏自动隐藏逻辑
 */
suspend fun videoControllerAutoHide(
    showController: MutableState<Boolean>
) {
    if (showController.value) {
        delay(3000)
        if (showController.value)
            showController.value = false
    }
}
