/*
 * Holds every argument of one withdraw form field call, so invoking it with a composer re-runs
 * WithdrawFormFieldRecompose with the same values.
 */
package com.dalnovik.follow.ui.withdraw.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class WithdrawScreenKtExternalSyntheticLambda5(
    val value: String,
    val onValueChange: Function1<String, Unit>,
    val state: MutableState<*>,
    val hint: String,
    val maxLength: Int,
    val keyboardType: Int,
    val textColor: Long,
    val maxLines: Int,
    val enabled: Boolean,
    val onClick: Function0<Unit>,
    val changed: Int,
    val defaults: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * The second argument is ignored, and changed and defaults are passed exactly as captured, not
     * adjusted.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return WithdrawFormFieldRecompose(
            value, onValueChange, state, hint, maxLength, keyboardType, textColor, maxLines, enabled, onClick,
            p1 as Composer, changed, defaults
        )
    }
}
