/*
 * Returns the dialog to its starting state in one call. It clears the drag and suppression flags,
 * turns auto play off, centres the divider, hides the original, sets the initial fraction to 0.75
 * and zeroes the start time.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

private class BeforeAfterComparisonDialogResetAction(
    private val isDragging: MutableState<Boolean>,
    private val automaticMotionSuppressed: MutableState<Boolean>,
    private val isAutoPlaying: MutableState<Boolean>,
    private val dividerFraction: MutableState<Float>,
    private val animationStartNanos: MutableLongState,
    private val showOriginal: MutableState<Boolean>,
    private val initialFraction: MutableState<Float>,
    private val resetCount: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        isDragging.value = false
        automaticMotionSuppressed.value = false
        isAutoPlaying.value = false
        dividerFraction.value = 0.5f
        animationStartNanos.longValue = 0L
        showOriginal.value = false
        initialFraction.value = 0.75f
        // Incremented rather than set, so every reset yields a new value even when all other
        // fields already held their defaults.
        resetCount.intValue++
    }
}
