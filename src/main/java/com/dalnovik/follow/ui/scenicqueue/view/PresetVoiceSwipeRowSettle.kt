package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableFloatState

class PresetVoiceSwipeRowSettle(
    private val deletePx: Float,
    private val onRevealChange: (Int?) -> Unit,
    private val index: Int,
    private val offsetX: MutableFloatState
) : Function0<Unit> {

    // Snaps open when dragged past half of the delete width, otherwise closes
    override fun invoke() {
        // With deletePx 120, an offset of -60 or further left opens; -59 closes.
        val reveal = offsetX.floatValue <= (-deletePx) / 2.0f
        offsetX.floatValue = if (reveal) -deletePx else 0.0f
        // Reporting null lets every row close.
        onRevealChange(if (reveal) index else null)
    }
}
