/*
 * Shows any pending toast text from the withdrawal state as a snackbar, then asks the view model
 * to consume it. The snackbar is launched in the given scope, so the call returns without waiting
 * for it.
 */
package com.dalnovik.follow.ui.withdrawal.view

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsUiState
import com.dalnovik.follow.ui.withdrawal.viewmodel.WithdrawalSettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun collectToast(
    state: State<WithdrawalSettingsUiState>,
    scope: CoroutineScope,
    viewModel: WithdrawalSettingsViewModel,
    snackbarHostState: SnackbarHostState,
) {
    state.value.toast?.let { message ->
        scope.launch { showToast(snackbarHostState, message) }
        // This runs right after launching the snackbar, not after it closes; if consumeToast
        // leaves toast set, the next call shows the same message again.
        viewModel.consumeToast()
    }
}

private suspend fun showToast(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    snackbarHostState.showSnackbar(message)
}
