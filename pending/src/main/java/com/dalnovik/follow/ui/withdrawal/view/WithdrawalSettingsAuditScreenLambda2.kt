/*
 * Holds the form's UI state, view model, item lists, flags and two Int values, so the form
 * composable can be called again with the same arguments. invoke takes the Composer and an Int and
 * forwards everything to withdrawalSettingsFormRestart.
 */
package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlin.jvm.functions.Function2

class WithdrawalSettingsAuditScreenLambda2(val state: WithdrawalSettingsUiState,
                                           val viewModel: WithdrawalSettingsViewModel,
                                           val firstItems: List<*>,
                                           val showBankPicker: Boolean,
                                           val isFormValid: Boolean,
                                           val isSubmitting: Boolean,
                                           val secondItems: List<*>,
                                           val isSelected: Boolean,
                                           val codeSent: Boolean,
                                           val changedFlags: Int,
                                           val defaultFlags: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // p2 is only type-checked as Int and its value is not forwarded; the stored changedFlags
        // and defaultFlags reach the callee instead.
        p2 as Int
        return withdrawalSettingsFormRestart(
            state,
            viewModel,
            firstItems,
            showBankPicker,
            isFormValid,
            isSubmitting,
            secondItems,
            isSelected,
            codeSent,
            composer,
            changedFlags,
            defaultFlags
        )
    }
}
