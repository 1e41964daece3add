/*
 * Adapts a no-argument call into one view-model action picked by classId.
 */
package com.dalnovik.follow.ui.withdrawal.view

import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

/**
 * View-model actions of the withdrawal settings screens, selected by [classId].
 */
class WithdrawalSettingsScreenLambda3(
    private val viewModel: WithdrawalSettingsViewModel,
    private val classId: Int,
) : Function0<Any?> {
    /**
     * Ids 0/1, 2/5, 3/6 and 4/7 each run the same action and return Unit. Id 8, and every id not
     * listed, returns whatever the view model's static helper yields.
     */
    override fun invoke(): Any? {
        when (classId) {
            0, 1 -> viewModel.requestOtp()
            2, 5 -> viewModel.onToggleAgree()
            3, 6 -> viewModel.onDeleteBankCardFrontImage()
            4, 7 -> viewModel.onDeleteBankCardBackImage()
            8 -> return WithdrawalSettingsViewModel.runAction(viewModel)
            else -> return WithdrawalSettingsViewModel.runOtherAction(viewModel)
        }
        return Unit
    }
}
