/*
 * Starts a nearby transfer of a local film and reports the outcome into shared Compose state. Each
 * start carries a request number, and the error and starting flag are only written while that
 * number still equals the generation counter.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

internal class NearbyTransferStarter(
    private val nearby: DroneNearbyTransferring,
    private val video: DroneLocalFilm,
    private val scope: CoroutineScope,
    private val request: Int,
    private val nearbyStartGeneration: MutableIntState,
    private val localError: MutableState<String>,
    private val startingNearby: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        try {
            (nearby as DroneNearbyTransfer).start(video, scope)
        } catch (e: CancellationException) {
            // Rethrown so the generic catch below does not swallow coroutine cancellation.
            throw e
        } catch (e: Exception) {
            // Only the most recent start request may update the shared state.
            if (request == nearbyStartGeneration.intValue) {
                // A null exception message falls back to the default unavailable text.
                localError.value = e.message ?: "本地传输暂不可用"
            }
        } finally {
            // Runs on success, failure or cancellation. With request 3 and generation already at
            // 4, the flag is left for the newer start.
            if (request == nearbyStartGeneration.intValue) startingNearby.value = false
        }
    }
}
