/*
 * Starts confirmation polling only when the review is visible, restarting it each time the
 * lifecycle reaches STARTED.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun lifecycleVisibilityBlock(
    reviewVisible: Boolean,
    lifecycle: Lifecycle,
    model: RemoteDroneDeliveryModel,
    page: MutableState<RemoteDeliveryPage>,
    preview: MutableState<RemoteDeliveryCloudPreview?>,
    localPreview: MutableState<RemoteDeliveryLocalPreview?>,
) {
    if (!reviewVisible) return
    // repeatOnLifecycle cancels polling below STARTED and suspends until the lifecycle is
    // DESTROYED.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        confirmationPollingBlock(model, lifecycle, page, preview, localPreview)
    }
}
