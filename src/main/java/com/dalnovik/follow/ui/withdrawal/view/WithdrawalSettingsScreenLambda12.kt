package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

/**
 * Step navigation of the withdrawal settings screen. [classId] 0 and 2 move forward
 * (next step from step 1, submit otherwise); all other values move back
 * (to step 1 from step 2, leave the screen otherwise).
 */
class WithdrawalSettingsScreenLambda12(
    private val uiState: State<WithdrawalSettingsUiState>,
    private val viewModel: WithdrawalSettingsViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // The step is read when the lambda runs, not when it is built, so the action follows the
        // step shown at the tap.
        val currentStep = uiState.value.currentStep
        when (classId) {
            // Only step 1 advances; every other step, including unexpected values, submits.
            0, 2 -> if (currentStep == 1) viewModel.onNextStep() else viewModel.submit()
            else -> if (currentStep == 2) viewModel.onBackToStep1() else viewModel.navigateBack()
        }
    }
}
