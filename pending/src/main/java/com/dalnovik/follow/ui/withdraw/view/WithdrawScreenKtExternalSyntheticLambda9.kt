/*
 * Re-invokes the withdraw route or screen composable with a composer, the captured view model and
 * defaults, selected by classId.
 */
package com.dalnovik.follow.ui.withdraw.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.withdraw.viewmodel.WithdrawViewModel

class WithdrawScreenKtExternalSyntheticLambda9(
    val viewModel: WithdrawViewModel,
    val changed: Int,
    val defaults: Int,
    val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (classId) {
            0 -> {
                // Both branches set the lowest bit of the captured changed flags and pass them
                // through updateChangedFlags before the call; defaults pass unchanged.
                WithdrawRoute(viewModel, composer, updateChangedFlags(changed or 1), defaults)
                Unit
            }
            else -> {
                WithdrawScreen(viewModel, composer, updateChangedFlags(changed or 1), defaults)
                Unit
            }
        }
    }
}
