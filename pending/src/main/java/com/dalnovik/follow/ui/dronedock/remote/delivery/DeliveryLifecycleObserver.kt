/*
 * Stops delivery work when the observed lifecycle stops: on ON_STOP it cancels the model's upload
 * job, then hands the transfer and the shared int and state holders to stopNearby.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class DeliveryLifecycleObserver(
    private val model: RemoteDroneDeliveryModel,
    private val transfer: DroneNearbyTransfer,
    private val intState: MutableIntState,
    private val nearbyState: MutableState<*>,
    private val connectedState: MutableState<*>,
) : LifecycleEventObserver {

    override fun onStateChanged(_source: LifecycleOwner, event: Lifecycle.Event) {
        // All other events are ignored, and a null uploadJob is skipped by the ?. call.
        if (event == Lifecycle.Event.ON_STOP) {
            model.uploadJob?.cancel()
            stopNearby(transfer, intState, nearbyState, connectedState)
        }
    }
}
