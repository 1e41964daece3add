package com.dalnovik.follow.ui.withdrawal.view

import android.app.Activity
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

/**
 * Opens the bank card image picker when an activity is present; [classId] 0 and 1
 * pick the front image, other values the back image.
 */
class WithdrawalSettingsScreenLambda5(
    private val activity: Activity?,
    private val viewModel: WithdrawalSettingsViewModel,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            // A null activity makes the tap a no-op; the picker is never opened without one.
            0, 1 -> if (activity != null) viewModel.onSelectBankCardFrontImage(activity)
            else -> if (activity != null) viewModel.onSelectBankCardBackImage(activity)
        }
    }
}
