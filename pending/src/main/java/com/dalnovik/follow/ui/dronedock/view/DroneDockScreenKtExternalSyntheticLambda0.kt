/*
 * Restarts one of three status-badge composables, with the text, color and change flags captured
 * at construction, and classId picks which one. The first argument is used as the Composer, and
 * the second is only cast to Int.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneWorkbenchScreenKt

class `DroneDockScreenKt$$ExternalSyntheticLambda0`(
    @JvmField val changed: Int,
    /** Selects which composable this instance restarts. */
    @JvmField val classId: Int,
    @JvmField val text: String,
    @JvmField val color: Long,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        p2 as Int
        when (classId) {
            0 -> {
                // Only this branch passes changed without changes and returns the callee's own
                // result.
                return DroneDockScreenKt.statusBadgeContent(text, color, composer, changed)
            }

            1 -> {
                // changed or 1 sets the lowest bit before updateChangedFlags, so 6 becomes 7. The
                // callee's result is dropped and Unit is returned.
                RemoteDroneWorkbenchScreenKt.RemoteDockStatusBadge_RPmYEkk(
                    text, color, composer, updateChangedFlags(changed or 1),
                )
                return Unit
            }

            else -> {
                RemoteDroneWorkbenchScreenKt.RemoteDockStatusDot_RPmYEkk(
                    text, color, composer, updateChangedFlags(changed or 1),
                )
                return Unit
            }
        }
    }
}
