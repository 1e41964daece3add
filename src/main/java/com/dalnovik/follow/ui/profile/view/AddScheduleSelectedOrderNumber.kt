/*
 * Applies a picked order number to both the view model and the screen's MutableState, keeping the
 * two equal.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel

internal suspend fun applySelectedOrderNumber(
    selectedOrderNumber: String,
    viewModel: ProfileInfoViewModel,
    currentOrderNumber: MutableState<String>
) {
    // Empty input changes neither, which filters out the empty string the collector makes from
    // null.
    if (selectedOrderNumber.isNotEmpty()) {
        viewModel.setSelectedOrderNumber(selectedOrderNumber)
        currentOrderNumber.value = selectedOrderNumber
    }
}
