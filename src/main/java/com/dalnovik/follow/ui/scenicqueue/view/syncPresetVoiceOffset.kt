package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableFloatState

/** Closes the row when another row (or none) is revealed. */
fun syncPresetVoiceOffset(num: Int?, i: Int, mutableFloatState: MutableFloatState) {
    // Only the row whose index matches the revealed one keeps its offset.
    if (num == null || num != i) {
        mutableFloatState.floatValue = 0.0f
    }
}
