/*
 * Records the reading-started event, then loads the project in a child coroutine while refreshing
 * planes and polling them again and again. The loop runs until the caller's coroutine is
 * cancelled.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

suspend fun startReadingTracking(model: RemoteDronePreparationViewModel) {
    model.recordEvent("page.reading_started")
    coroutineScope {
        launch {
            model.loadProject()
        }
        if (!isActive) return@coroutineScope
        model.refreshPlanes()
        // Poll at the server's hinted interval, clamped to 2..30 seconds.
        while (true) {
            val planes = model.state.value.planes
            val pollHint = if (planes != null) JsonFields.number("poll_hint_ms", planes) else null
            // Missing planes or a missing poll_hint_ms gives 5000 ms. A 500 ms hint becomes 2000,
            // and a 60000 ms hint becomes 30000.
            val delayMs = (pollHint?.toLong() ?: 5_000L)
                .coerceIn(2_000L, 30_000L)
            delay(delayMs)
            if (!isActive) return@coroutineScope
            model.refreshPlanes()
        }
    }
}
