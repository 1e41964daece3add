/*
 * Holds three remote-drone feature view models in one ViewModel so they are kept and cleared
 * together, all sharing the same transport and currentContext provider. home and orders are
 * separate RemoteDroneHomeViewModel instances, so their state is not shared.
 */
package com.dalnovik.follow.ui.dronedock.remote

import androidx.lifecycle.ViewModel
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDroneHomeViewModel
import com.dalnovik.follow.ui.dronedock.remote.home.RemoteDronePaymentViewModel

internal class RemoteDroneRetainedModels(
    context: DroneBusinessContext,
    transport: FeatureTransport,
    currentContext: () -> DroneBusinessContext,
) : ViewModel() {
    val home = RemoteDroneHomeViewModel(
        context = context,
        transport = transport,
        currentContext = currentContext,
    )
    /**
     * This is a separate instance from home that loads only the order list (no devices or stats).
     */
    val orders = RemoteDroneHomeViewModel(
        context = context,
        transport = transport,
        workbenchSources = false,
        currentContext = currentContext,
    )
    val payment = RemoteDronePaymentViewModel(
        context = context,
        transport = transport,
        currentContext = currentContext,
    )

    /**
     * Each of the three models is paused when the owning store clears this ViewModel.
     */
    override fun onCleared() {
        home.pause()
        orders.pause()
        payment.pause()
    }
}
