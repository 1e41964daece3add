/*
 * Runs a full model refresh as a suspend call, with no state checks first.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

private suspend fun refreshDelivery(model: RemoteDroneDeliveryModel) {
    model.refresh()
}
