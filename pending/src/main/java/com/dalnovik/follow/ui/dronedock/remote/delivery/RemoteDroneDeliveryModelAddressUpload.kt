/*
 * Applies upload progress to a RemoteDroneDeliveryModel and polls its confirmation status,
 * ignoring any call whose generation is stale or that arrives when the model no longer accepts
 * updates.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

private class RemoteDroneDeliveryModelAddressUpload(
    private val request: Int,
    private val model: RemoteDroneDeliveryModel,
    private val value: Int
) {

    suspend operator fun invoke() {
        // A request whose generation differs from the model's current one is dropped.
        if (request != model.generation || !model.accepts()) return
        model.mutable.update {
            if (it.phase != DroneFilmPhase.UPLOADING) return@update it
            val safeValue = value.coerceIn(0, 99)
            // Progress never decreases: from 40, a value of 30 leaves 40, and a value of 150 is
            // capped to 99.
            it.copy(progress = maxOf(it.progress, safeValue))
        }
    }
}

// Polls the confirmation status every 5 seconds while the screen is visible and a confirmation is pending.
private class RemoteDroneDeliveryModelConfirmationPoll(
    private var checkImmediately: Boolean,
    private val isVisible: () -> Boolean,
    private val model: RemoteDroneDeliveryModel
) {

    suspend operator fun invoke(visible: Boolean) {
        val immediate = checkImmediately
        // Skipping the first wait applies only to the first call, because later calls see false
        // and always wait first.
        checkImmediately = false
        if (!visible) return
        if (!immediate) delay(5000L)
        while (isVisible() && model.state.value.confirmationPending && model.accepts()) {
            model.refreshConfirmationStatus(true, isVisible)
            delay(5000L)
        }
    }
}
