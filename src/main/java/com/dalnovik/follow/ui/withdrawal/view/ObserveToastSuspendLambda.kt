/*
 * Reads the toast from the current UI state value once per run; a null toast leaves both the
 * snackbar and the view model untouched.
 */
package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 将待显示的提示以 Snackbar 展示，并标记为已消费。
 */
class ObserveToastSuspendLambda(
    val state: State<WithdrawalSettingsUiState>,
    val scope: CoroutineScope,
    val viewModel: WithdrawalSettingsViewModel,
    val snackbarHostState: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        val toast = state.value.toast
        if (toast != null) {
            // The snackbar is launched in the stored scope rather than effectScope, so invoke does
            // not wait for it. consumeToast therefore runs before the snackbar is dismissed.
            scope.launch { snackbarHostState.showSnackbar(toast) }
            viewModel.consumeToast()
        }
    }
}
