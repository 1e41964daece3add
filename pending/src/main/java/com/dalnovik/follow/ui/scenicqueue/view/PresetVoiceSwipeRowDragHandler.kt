/*
 * Wires horizontal drag detection for one swipeable row: each drag step goes to
 * MoveFileDialogKtExternalSyntheticLambda3, and release goes to PresetVoiceSwipeRowSettle, both
 * sharing offsetX and deletePx.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.dalnovik.follow.ui.cloud.view.MoveFileDialogKtExternalSyntheticLambda3

class PresetVoiceSwipeRowDragHandler(
    private val deletePx: Float,
    private val onRevealChange: (Int?) -> Unit,
    private val index: Int,
    private val offsetX: MutableFloatState
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // With deletePx 200, a release at offset -120 passes the -100 midpoint, so the row snaps
        // to -200 and reports index.
        detectHorizontalDragGestures(
            onDragEnd = PresetVoiceSwipeRowSettle(deletePx, onRevealChange, index, offsetX),
            onHorizontalDrag = MoveFileDialogKtExternalSyntheticLambda3(deletePx, onRevealChange, offsetX, 1)
        )
    }
}
