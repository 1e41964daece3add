/*
 * Restarts the summon button when classId is 0 and the command button otherwise. It passes the
 * captured model and change flags, uses the first argument as the Composer, and returns the
 * callee's result as is.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class `DroneDockScreenKt$$ExternalSyntheticLambda27`(
    @JvmField val model: DroneDockViewModel,
    @JvmField val changed: Int,
    /** Selects which button this instance restarts. */
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        p2 as Int
        when (classId) {
            0 -> {
                return DroneDockScreenKt.summonButton(model, composer, changed)
            }

            else -> {
                return DroneDockScreenKt.commandButton(model, composer, changed)
            }
        }
    }
}
