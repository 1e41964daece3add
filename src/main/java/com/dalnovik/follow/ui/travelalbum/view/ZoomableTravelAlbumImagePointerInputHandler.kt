/*
 * Turns taps on a zoomable image into changes to the shared scale and offset states. A double tap
 * flips between scale 1 and scale 3 and reports the new zoom state through onZoomChanged, while a
 * single tap goes to onSingleTap.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Double tap toggles the zoom state, a single tap is forwarded to onSingleTap.
class ZoomableTravelAlbumImagePointerInputHandler(
    private val onZoomChanged: (Boolean) -> Unit,
    private val scale: MutableState<Float>,
    private val offset: MutableState<Offset>,
    private val onSingleTap: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = {
                if (scale.value > 1.3f) {
                    // Any scale above 1.3, such as 2.0, counts as zoomed, so a double tap returns
                    // it to 1 and clears the pan offset.
                    scale.value = 1f
                    offset.value = Offset.Zero
                    onZoomChanged(false)
                } else {
                    // Zooming in leaves the offset unchanged.
                    scale.value = 3f
                    onZoomChanged(true)
                }
            },
            onTap = {
                onSingleTap()
            }
        )
    }
}
