/*
 * Restarts the wired transfer status row: it takes the Composer from the first argument and
 * re-invokes recomposeWiredTransferStatusRow with the captured connected and serviceRunning flags
 * and both masks.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.Composer

public final class WiredCameraTransferScreenLambda10(
    public val changed: Int,
    public val dirty: Int,
    public val connected: Boolean,
    public val serviceRunning: Boolean
) : Function2<Any?, Any?, Any?> {

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        return recomposeWiredTransferStatusRow(connected, serviceRunning, composer, changed, dirty)
    }
}
