/*
 * Puts the image back to scale 1 with no offset and reports zoom as off, but only when active is
 * true.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * active 时把缩放与位移恢复为初始状态，并通知外部已退出缩放。
 */
internal fun resetZoom(
    active: Boolean,
    onZoomChanged: (Boolean) -> Unit,
    scale: MutableState<Float>,
    offset: MutableState<Offset>,
) {
    if (active) {
        scale.value = 1f
        offset.value = Offset.Zero
        onZoomChanged(false)
    }
}
