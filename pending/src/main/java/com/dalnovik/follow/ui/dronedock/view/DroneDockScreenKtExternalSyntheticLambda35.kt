/*
 * Restarts one of three header composables with the captured title, back callback, trailing
 * content, change flags and defaults mask. classId chooses among the dock header block, the media
 * top bar and the remote drone header. The three nullable values are passed through unchanged, and
 * every branch forwards the defaults mask without changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.dronedock.media.DroneMediaComponentsKt
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreenKt

class `DroneDockScreenKt$$ExternalSyntheticLambda35`(
    @JvmField val title: String?,
    @JvmField val onBack: Function0<*>?,
    @JvmField val trailing: Function3<*, *, *, *>?,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    /** Selects which header this instance restarts. */
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                p2 as Int
                return DroneDockScreenKt.headerBlock(title, onBack, trailing, composer, changed, defaults)
            }

            1 -> {
                val composer2 = p1 as Composer
                p2 as Int
                // Unlike branch 0, this branch sets the lowest bit of the flags first, so 4
                // becomes 5, and it returns Unit instead of the callee's result.
                DroneMediaComponentsKt.MediaTopBar(
                    title, onBack, trailing, composer2, updateChangedFlags(changed or 1), defaults,
                )
                return Unit
            }

            else -> {
                val composer3 = p1 as Composer
                p2 as Int
                RemoteDroneWorkbenchScreenKt.RemoteDroneHeader(
                    title, onBack, trailing, composer3, updateChangedFlags(changed or 1), defaults,
                )
                return Unit
            }
        }
    }
}
