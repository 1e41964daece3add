/*
 * Recomposes a screen entry point with its captured arguments: classId 0 calls
 * ScenicApplicationScreen, and any other value calls ScenicapplicationRoute. Each gets the
 * captured model, the adjusted changed flags and the unchanged defaults. The Int second argument
 * is cast but not used.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel.ScenicApplicationViewModel

internal class ScenicApplicationScreenLambda7(
    private val model: ScenicApplicationViewModel,
    private val changed: Int,
    private val defaults: Int,
    private val classId: Int
) : Function2<Composer, Any?, Unit> {
    override fun invoke(p1: Composer, p2: Any?) {
        p2 as Int
        when (classId) {
            0 -> {
                // Bit 0 is set before updateChangedFlags, for example changed = 0x10 becomes 0x11.
                val composedDefaults = updateChangedFlags(changed or 1)
                ScenicApplicationScreen(model, p1, composedDefaults, defaults)
            }
            else -> {
                val composedDefaults = updateChangedFlags(changed or 1)
                ScenicapplicationRoute(model, p1, composedDefaults, defaults)
            }
        }
    }
}
