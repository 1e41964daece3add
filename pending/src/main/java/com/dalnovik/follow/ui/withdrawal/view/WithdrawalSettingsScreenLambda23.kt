/*
 * Dispatches a two-argument call to one of three composables that each render the captured title
 * and subtitle pair.
 */
package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.scenicTextPairContent

/**
 * Renders two texts; [classId] picks the settings, scenic application or audit variant.
 */
class WithdrawalSettingsScreenLambda23(
    private val title: String,
    private val subtitle: String,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Both casts run before branching, so a caller passing something other than a Composer and an
     * Int fails for every classId.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        return when (classId) {
            0 -> textPairContent(title, subtitle, composer, changed)
            1 -> scenicTextPairContent(title, subtitle, composer, changed)
            else -> auditTextPairContent(title, subtitle, composer, changed)
        }
    }
}
