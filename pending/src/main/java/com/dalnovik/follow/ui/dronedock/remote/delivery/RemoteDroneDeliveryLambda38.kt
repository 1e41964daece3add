/*
 * Renders RemoteDroneDeliveryScreen with the captured values passed through unchanged. This lets
 * the screen be supplied wherever a parameterless composable lambda is expected.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport

class RemoteDroneDeliveryLambda38(
    private val context: DroneBusinessContext,
    private val key: String,
    private val transport: FeatureTransport,
    private val onBack: () -> Unit,
    private val onDone: () -> Unit,
    private val primaryEnabled: Boolean,
    private val primaryValue: Int?,
    private val secondaryEnabled: Boolean,
    private val secondaryValue: Int?,
    private val uploading: DroneFilmUploading,
    private val onResult: (Any?, Any?)
    -> Unit,
    private val transferring: DroneNearbyTransferring
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments must stay in the screen's parameter order. The two nullable Int values are
        // forwarded as they are, including null.
        RemoteDroneDeliveryScreen(
            context,
            key, transport, onBack, onDone, primaryEnabled,
            primaryValue, secondaryEnabled, secondaryValue, uploading, onResult, transferring
        )
    }
}
