/*
 * Stores the arguments for the remote drone preparation screen and passes them on when invoked.
 * The context, serial number and transport may be null and are passed as they are, together with
 * the mode and the back, confirm, done and cancel callbacks.
 */
package com.dalnovik.follow.ui.transfer.view

import androidx.compose.runtime.Composable

import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport
import com.dalnovik.follow.ui.dronedock.remote.preparation.RemoteDronePreparationScreen

/**
 * Re-invokes [RemoteDronePreparationScreen] with the captured arguments when its scope recomposes.
 */
internal class TransferScreenRemotePreparationContent(
    private val context: DroneBusinessContext?,
    private val serialNumber: String?,
    private val mode: Int,
    private val transport: FeatureTransport?,
    private val onBack: () -> Unit,
    private val onConfirm: (Any?, Any?) -> Unit,
    private val onDone: () -> Unit,
    private val onCancel: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional; onBack and onDone share the type () -> Unit, so swapping them
        // would still compile.
        RemoteDronePreparationScreen(
            context,
            serialNumber,
            mode,
            transport,
            onBack,
            onConfirm,
            onDone,
            onCancel
        )
    }
}
