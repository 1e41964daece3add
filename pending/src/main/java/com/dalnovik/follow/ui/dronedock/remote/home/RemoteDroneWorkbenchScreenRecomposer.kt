/*
 * Holds every argument that RemoteDroneWorkbenchScreen takes, including two home models and a
 * payment model, and passes them back when invoke is composed. This lets a caller hand one object
 * around and compose the screen again later with the same callbacks and state holders. Because
 * invoke is marked @Composable and calls a composable, it can only run inside composition.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.modules.DroneBusinessContext
import com.dalnovik.follow.network.modules.FeatureTransport

/** Holds the workbench screen's arguments so the screen can be composed again with them. */
internal class RemoteDroneWorkbenchScreenRecomposer(
    private val context: DroneBusinessContext,
    private val transport: FeatureTransport,
    private val onBack: () -> Unit,
    private val onTask: (Int, String) -> Unit,
    private val onPrepare: (String, Int) -> Unit,
    private val onConfirmDelivery: (String) -> Unit,
    private val onMaterials: (String) -> Unit,
    private val onRefresh: () -> Unit,
    private val onRetry: () -> Unit,
    private val model: RemoteDroneHomeViewModel,
    private val secondModel: RemoteDroneHomeViewModel,
    private val paymentModel: RemoteDronePaymentViewModel,
    private val onSelectFilter: (RemoteDroneOrderFilter) -> Unit,
    private val classId: Int,
) {
    /** Composes the workbench screen with the held arguments. */
    @Composable
    operator fun invoke() {
        // Both branches make the same call with the same thirteen arguments in constructor order,
        // so classId does not change what is composed. Any other value, including negative ones,
        // falls to the else branch.
        when (classId) {
            0 ->
                RemoteDroneWorkbenchScreen(
                    context,
                    transport,
                    onBack,
                    onTask,
                    onPrepare,
                    onConfirmDelivery,
                    onMaterials,
                    onRefresh,
                    onRetry,
                    model,
                    secondModel,
                    paymentModel,
                    onSelectFilter,
                )
            else ->
                RemoteDroneWorkbenchScreen(
                    context,
                    transport,
                    onBack,
                    onTask,
                    onPrepare,
                    onConfirmDelivery,
                    onMaterials,
                    onRefresh,
                    onRetry,
                    model,
                    secondModel,
                    paymentModel,
                    onSelectFilter,
                )
        }
    }
}
