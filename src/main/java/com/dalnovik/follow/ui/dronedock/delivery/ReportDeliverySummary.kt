/*
 * Reports the work count and whether the confirmation is CONFIRMED; a null confirmation reports
 * false.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.runtime.State

private suspend fun reportDeliverySummary(
    state: State<DroneDeliveryState>,
    onDeliverySummary: (Int, Boolean) -> Unit,
) {
    onDeliverySummary(
        state.value.works.size,
        state.value.confirmation?.status == DroneConfirmationStatus.CONFIRMED
    )
}
