/*
 * Restarts the summon panel when classId is 0 and the command panel for any other value, passing
 * the captured state, model and change flags, with the first argument as the Composer.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class `DroneDockScreenKt$$ExternalSyntheticLambda15`(
    @JvmField val state: DroneDockState,
    @JvmField val model: DroneDockViewModel,
    @JvmField val changed: Int,
    /** Selects which panel this instance restarts. */
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // The second argument is only cast to Int. The flags passed on are the captured changed
        // value.
        p2 as Int
        when (classId) {
            0 -> {
                return DroneDockScreenKt.summonPanel(state, model, composer, changed)
            }

            else -> {
                return DroneDockScreenKt.commandPanel(state, model, composer, changed)
            }
        }
    }
}
