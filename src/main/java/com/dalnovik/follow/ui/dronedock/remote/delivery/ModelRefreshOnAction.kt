/*
 * Suspending callable that asks the delivery model to refresh.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

private class ModelRefreshOnAction(private val model: RemoteDroneDeliveryModel) {
    suspend operator fun invoke() {
        model.refresh()
    }
}
