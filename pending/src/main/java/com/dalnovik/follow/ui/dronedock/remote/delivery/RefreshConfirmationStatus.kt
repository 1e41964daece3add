/*
 * Refreshes confirmation status through the model, passing false and an empty callback.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

private suspend fun refreshConfirmationStatus(model: RemoteDroneDeliveryModel) {
    model.refreshConfirmationStatus(false) {}
}
