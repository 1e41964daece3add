package com.dalnovik.follow.ui.dronedock.remote.delivery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * A nearby (same Wi-Fi) transfer of one local film: its state, starting it, and ending it.
 */
interface DroneNearbyTransferring {
    val state: StateFlow<DroneNearbyState>

    suspend fun start(film: DroneLocalFilm, scope: CoroutineScope)

    fun close()
}
