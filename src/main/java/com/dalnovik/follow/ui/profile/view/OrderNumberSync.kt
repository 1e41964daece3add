/*
 * Copies an optional selected order number into a non-null string state.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * 同步 [selectedOrder] → [currentOrderNumber]，[selectedOrder] 为 null 时不更新.
 */
fun syncOrderNumberFromSelected(
    currentOrderNumber: MutableState<String>,
    selectedOrder: State<String?>,
) {
    // Reading the value once lets the null check and the assignment see the same value and allows
    // the smart cast to String.
    val selected = selectedOrder.value
    if (selected != null) {
        currentOrderNumber.value = selected
    }
}
