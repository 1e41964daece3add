/*
 * Handles one press-and-drag gesture on the divider. The press pauses automatic motion, and the
 * pointer's x position sets the fraction until release. The shared animation start is then rewound
 * so the sine loop continues from where the finger left the divider.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

import kotlin.ranges.coerceIn

private suspend fun AwaitPointerEventScope.dividerDrag(
    isDragging: MutableState<Boolean>,
    automaticMotionSuppressed: MutableState<Boolean>,
    dividerFraction: MutableState<Float>,
    animationStartNanos: MutableLongState,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    isDragging.value = true
    automaticMotionSuppressed.value = true
    // The fraction is x over width, kept between 0.05 and 0.95; at width 400, a press at x 100
    // gives 0.25.
    dividerFraction.value = (down.position.x / size.width).coerceIn(0.05f, 0.95f)
    down.consume()

    if (down.pressed) {
        do {
            val event = awaitPointerEvent()
            // Only the first pointer is followed. If its change is missing from an event, the loop
            // ends as if released.
            val drag = event.changes.firstOrNull { it.id == down.id } ?: break
            if (drag.pressed) {
                dividerFraction.value = (drag.position.x / size.width).coerceIn(0.05f, 0.95f)
            }
            drag.consume()
        } while (drag.pressed)
    }

    // Shift the animation start so the automatic motion resumes from the released position
    val nextFraction = dividerFraction.value
    // Inverts the motion formula: 0.65 gives asin(0.5)/0.8 ≈ 0.654 s, so the loop next yields
    // 0.65. Outside 0.2–0.8 the ratio is clamped, so 0.95 resumes at 0.8.
    val transformedTime = kotlin.math.asin(
        ((nextFraction - 0.5f) / 0.3f).coerceIn(-1.0f, 1.0f).toDouble(),
    ) / 0.8
    animationStartNanos.longValue = System.nanoTime() - (transformedTime * 1_000_000_000.0).toLong()
    // The flags are cleared only after the new start time is stored.
    isDragging.value = false
    automaticMotionSuppressed.value = false
}
