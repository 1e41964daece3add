/*
 * Ticks every 300 ms while the model reports running, passing the state's current generation to
 * advance; returns at once if the given state is not running.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.runtime.State
import kotlinx.coroutines.delay

private suspend fun advanceWhileRunning(
    model: DroneDeliveryViewModel,
    state: State<DroneDeliveryState>,
) {
    if (!state.value.running) return
    while (model.state.value.running) {
        delay(300)
        model.advance(state.value.generation)
    }
}
