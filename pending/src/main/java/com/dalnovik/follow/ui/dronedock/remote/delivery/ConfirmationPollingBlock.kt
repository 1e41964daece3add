/*
 * Hands the model's confirmation polling a visibility check built from the lifecycle, the current
 * page and the two preview states.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle

// Polls the delivery confirmation only while its review is actually on screen.
internal suspend fun confirmationPollingBlock(
    model: RemoteDroneDeliveryModel,
    lifecycle: Lifecycle,
    page: MutableState<RemoteDeliveryPage>,
    preview: MutableState<RemoteDeliveryCloudPreview?>,
    localPreview: MutableState<RemoteDeliveryLocalPreview?>,
) {
    model.pollConfirmationWhileVisible {
        // Values are read on each call of the lambda, so later page or preview changes are seen.
        lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            page.value == RemoteDeliveryPage.CLOUD &&
            (preview.value != null || localPreview.value != null)
    }
}
