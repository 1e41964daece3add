/*
 * Holds two strings, a flag and two callbacks, and calls one of four composable bodies that share
 * that argument shape. The first argument is used as the Composer and the second is ignored.
 */
package com.dalnovik.follow.ui.deregistration

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.realnameauth.view.realNameAuthTopBarLambda
import com.dalnovik.follow.ui.withdrawal.view.withdrawalSettingsTopBarLambda

/** Recomposition restart shared by several screens; [kind] selects the target. */
class DeregistrationScreenLambda57(
    val title: String,
    val message: String,
    val enabled: Boolean,
    val onConfirm: Function0<Unit>,
    val onDismiss: Function0<Unit>,
    val changed: Int,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Kinds 0 and 1 go to deregistration bodies and kind 2 to the real-name auth top bar.
        // Every other value, negatives included, goes to the withdrawal settings top bar.
        return when (kind) {
            0 -> {
                val composer = p1 as Composer
                deregistrationTopBarLambda(title, message, enabled, onConfirm, onDismiss, composer, changed)
            }
            1 -> {
                val composer = p1 as Composer
                deregistrationActionRowLambda(title, message, enabled, onConfirm, onDismiss, composer, changed)
            }
            2 -> {
                val composer = p1 as Composer
                realNameAuthTopBarLambda(title, message, enabled, onConfirm, onDismiss, composer, changed)
            }
            else -> {
                val composer = p1 as Composer
                withdrawalSettingsTopBarLambda(title, message, enabled, onConfirm, onDismiss, composer, changed)
            }
        }
    }
}
