package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableFloatState

/** Closes the row when another row (or none) is revealed. */
fun syncPresetVoiceOffset(revealedIndex: Int?, index: Int, offsetX: MutableFloatState) {
    // Only the row whose index matches the revealed one keeps its offset.
    if (revealedIndex == null || revealedIndex != index) {
        offsetX.floatValue = 0.0f
    }
}
