/*
 * Saves the current order number under schedule_order_number in a SavedStateHandle.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.lifecycle.SavedStateHandle

private suspend fun saveScheduleOrderNumber(
    currentOrderNumber: MutableState<String>,
    savedStateHandle: SavedStateHandle
) {
    // An empty number is not written, so it cannot clear a stored one.
    if (currentOrderNumber.value.isNotEmpty()) {
        savedStateHandle.set("schedule_order_number", currentOrderNumber.value)
    }
}
