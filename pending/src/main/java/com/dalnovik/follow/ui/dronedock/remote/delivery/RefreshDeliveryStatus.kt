/*
 * Runs a full refresh only when there is no confirmation, the detail is not confirmed, and no
 * confirmation is pending or the snapshot is untrusted; otherwise it only refreshes confirmation
 * status.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.State

private suspend fun refreshDeliveryStatus(
    model: RemoteDroneDeliveryModel,
    state: State<RemoteDroneDeliveryState>
) {
    if (
        state.value.confirmation == null &&
        state.value.detail?.confirmed != true &&
        (!state.value.confirmationPending || !state.value.snapshotTrusted)
    ) {
        model.refresh()
    } else {
        model.refreshConfirmationStatus(false) {}
    }
}
