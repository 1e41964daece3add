/*
 * Provides a pointer-input handler chosen by classId. With 0, it blocks all input over the import
 * sheet while an import runs. With any other value, it treats the receiver as a Boolean state and
 * reacts to taps.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.dalnovik.follow.ui.profile.view.addDeviceDialogTapAction

@Suppress("FunctionName")
class CameraHistoryImportSheetPointerHandler(
    private val `receiver`: Any,
    private val classId: Int,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (classId) {
            0 -> {
                val state = `receiver` as CameraHistoryImportSheetState
                // isImporting is read only when the handler starts; if it is false, the handler
                // returns and taps pass through.
                if (state.isImporting) {
                    // Swallow every pointer event while an import is running
                    awaitPointerEventScope {
                        while (true) {
                            // The Initial pass reaches this node before its children, so consuming
                            // events here hides them from those children.
                            val event = awaitPointerEvent(PointerEventPass.Initial)
                            event.changes.forEach { it.consume() }
                        }
                    }
                }
            }
            else -> detectTapGestures(
                onTap = `addDeviceDialogTapAction`(`receiver` as MutableState<Boolean>),
            )
        }
    }
}
