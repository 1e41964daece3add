/*
 * Keeps a visible screen's snapshot current. It loads one snapshot over HTTP, then starts the
 * socket and location coroutines. After that it wakes on a server-hinted interval and polls over
 * HTTP when realtime is down, the phase is unknown, or shooting has been silent for two minutes.
 * Each fallback is logged with its reason and generation.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private suspend fun RemoteDroneTaskViewModel.setVisible3(scope: CoroutineScope, current: Int) {
    refresh()
    reading?.join()
    // If the first load left the state denied, no socket or location work starts.
    if (state.value.denied) return
    scope.launch { socketLoop(current) }
    scope.launch { continuousLocation() }
    while (scope.isActive && !state.value.denied) {
        val hint = state.value.snapshot?.data?.let { JsonFields.number("poll_hint_ms", it) } ?: 5000
        // A missing hint means 5000 ms, and hints are clamped to 2–30 s, so 500 waits 2000 ms and
        // 60000 waits 30000 ms.
        delay(hint.coerceIn(2000, 30_000).toLong())
        // A failed identity check ends the polling loop.
        if (!validateIdentity()) return
        val currentState = state.value
        // This is true only in SHOOTING when no snapshot has been recorded for 120 s or more.
        val shootingSilent = currentState.snapshot?.phase == RemoteTaskPhase.SHOOTING &&
            (nowMillis() - lastSnapshot) >= 120_000L
        val unknown = currentState.snapshot?.phase == RemoteTaskPhase.UNKNOWN
        // Fall back to HTTP polling only when the socket can't be trusted to deliver updates.
        if (currentState.realtime && !shootingSilent && !unknown) continue
        diagnostics.event(
            "snapshot.http_fallback",
            buildJsonObject {
                put(
                    "reason",
                    when {
                        // The reasons are checked in order: ws_not_ready wins over unknown, which
                        // wins over silent shooting.
                        !currentState.realtime -> "ws_not_ready"
                        unknown -> "unknown_business_state"
                        else -> "shooting_silent_120s"
                    },
                )
                put("realtime", currentState.realtime)
                put("generation", current)
            },
        )
        refresh()
        // Waiting for the read here lets the next tick see the fresh snapshot.
        reading?.join()
    }
}
