/*
 * Drives the divider as a sine wave over frame time. The loop reads the start time that the drag
 * handler rewrites and writes the fraction the dialog draws.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

import kotlin.math.sin

private suspend fun CoroutineScope.automaticMotionLoop(
    ready: Boolean,
    automaticMotionEnabled: Boolean,
    isDragging: MutableState<Boolean>,
    automaticMotionSuppressed: MutableState<Boolean>,
    animationStartNanos: MutableLongState,
    dividerFraction: MutableState<Float>,
) {
    // These conditions are checked once, on entry only. Setting dragging or suppression later does
    // not end a running loop; only cancelling the scope does.
    if (!ready || isDragging.value || automaticMotionSuppressed.value || !automaticMotionEnabled) return

    while (isActive) {
        // Swings the divider around the centre on every frame
        withFrameNanos { frameTimeNanos ->
            val animationStart = animationStartNanos.longValue
            val elapsedSeconds = ((frameTimeNanos - animationStart).toDouble() / 1_000_000_000.0)
            // The fraction ranges from 0.2 to 0.8, with a period of about 7.85 s. At elapsed 0 it
            // sits at 0.5 and then rises.
            val nextFraction = (0.5 + sin(elapsedSeconds * 0.8) * 0.3)
                .toFloat()
            dividerFraction.value = nextFraction
        }
    }
}
