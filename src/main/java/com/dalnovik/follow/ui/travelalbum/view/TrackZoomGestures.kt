/*
 * Follows one gesture from the first touch until all pointers lift, updating the shared scale and
 * offset and reporting whether the image is zoomed. Events are used and consumed only while two or
 * more fingers are down or the image is already zoomed; otherwise they pass through untouched.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.IntSize

/**
 * 识别图片双指缩放与缩放后的拖动，普通单页滑动仍交给 Pager。
 */
internal suspend fun AwaitPointerEventScope.trackZoomGestures(
    onZoomChanged: (Boolean) -> Unit,
    scale: MutableState<Float>,
    size: State<IntSize>,
    offset: MutableState<Offset>,
) {
    // requireUnconsumed = false lets the gesture start even when another handler has already
    // consumed the down event.
    awaitFirstDown(requireUnconsumed = false)
    do {
        val event = awaitPointerEvent()
        val pressedCount = event.changes.count { it.pressed }
        if (pressedCount >= 2 || scale.value > 1.01f) {
            // Scale stays within 1 to 4: at 3.5, a pinch zoom of 1.5 gives 5.25, which is clamped
            // to 4.
            val nextScale = (scale.value * event.calculateZoom()).coerceIn(1f, 4f)
            val pan = event.calculatePan()
            // At scale 2 on a view 1000 px wide, extraWidth is 500, so the x offset is limited to
            // between -500 and 500.
            val extraWidth = size.value.width * (nextScale - 1f) / 2f
            val extraHeight = size.value.height * (nextScale - 1f) / 2f
            // Any scale at or below 1.01 counts as not zoomed, and the offset snaps back to zero.
            offset.value = if (nextScale <= 1.01f) {
                Offset.Zero
            } else {
                Offset(
                    x = (offset.value.x + pan.x).coerceIn(-extraWidth, extraWidth),
                    y = (offset.value.y + pan.y).coerceIn(-extraHeight, extraHeight),
                )
            }
            scale.value = nextScale
            onZoomChanged(nextScale > 1.01f)
            // Consuming the changes stops handlers that check consumption, such as the pager, from
            // acting on this event.
            event.changes.forEach { it.consume() }
        }
    } while (event.changes.any { it.pressed })
}
