/*
 * Exposes two checkbox composables through one untyped Compose lambda, passing the captured
 * checked state, change callback and flags to the branch that classId chooses.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.AgreementCheckbox

// Shared composable lambda; classId selects which body runs.
class ScenicQueueSettingsLambda33(
    private val checked: Boolean,
    private val onCheckedChange: (Boolean) -> Unit,
    private val flags: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (classId) {
            // The primary branch gets the stored flags unchanged; only the alternate adjusts them
            // before it calls AgreementCheckbox.
            0 -> settingsLambda33(checked, onCheckedChange, composer, flags)
            else -> {
                // Restarts the checkbox with the forced-recompose bit set.
                AgreementCheckbox(checked, onCheckedChange, composer, updateChangedFlags(flags or 1))
                Unit
            }
        }
    }
}
