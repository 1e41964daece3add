/*
 * Follows the selected_order_number entry in a back-stack entry's saved state and passes each
 * value to applySelectedOrderNumber.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavBackStackEntry

import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel

private suspend fun collectScheduleOrderNumber(
    backStackEntry: NavBackStackEntry,
    viewModel: ProfileInfoViewModel,
    currentOrderNumber: MutableState<String>
) {
    // StateFlow collection never completes, so this suspends until its coroutine is cancelled;
    // null values, including the initial one, become empty strings and are then skipped.
    backStackEntry.savedStateHandle.getStateFlow<String?>(
        "selected_order_number",
        null
    ).collect { selectedNumber ->
        applySelectedOrderNumber(selectedNumber.orEmpty(), viewModel, currentOrderNumber)
    }
}
