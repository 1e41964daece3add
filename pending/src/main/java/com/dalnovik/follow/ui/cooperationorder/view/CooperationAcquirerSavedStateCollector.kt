/*
 * Watches the saved-state entry for a visit customer update result. Whenever a non-null result
 * appears, it clears the entry and asks the view model to refresh.
 */
package com.dalnovik.follow.ui.cooperationorder.view

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle

import com.dalnovik.follow.ui.cooperationorder.viewmodel.CooperationAcquirerViewModel

internal suspend fun collectSavedStateHandle(
    savedStateHandle: SavedStateHandle?,
    viewModel: CooperationAcquirerViewModel,
) {
    savedStateHandle?.let { handle ->
        snapshotFlow { handle.get<VisitCustomerUpdateResult>(VISIT_CUSTOMER_UPDATE_RESULT_KEY) }
            .collect { result ->
                if (result != null) {
                    // Resetting the key to null means the handled result is not read again.
                    handle[VISIT_CUSTOMER_UPDATE_RESULT_KEY] = null
                    viewModel.refresh()
                }
            }
    }
}
