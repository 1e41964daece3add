package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel

/**
 * [classId] 0 renders view-model bound content; 1 and other values forward a
 * message and error to the view model.
 */
class WithdrawalSettingsScreenLambda20(
    private val viewModel: WithdrawalSettingsViewModel,
    private val classId: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Branch 0 expects a Composer and an Int; the other branches expect a String and a Throwable,
     * and mismatched arguments throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (classId) {
            0 -> viewModelContent(viewModel, p1 as Composer, p2 as Int)
            1 -> WithdrawalSettingsViewModel.reportError(viewModel, p1 as String, p2 as Throwable)
            else -> WithdrawalSettingsViewModel.reportOtherError(viewModel, p1 as String, p2 as Throwable)
        }
}
