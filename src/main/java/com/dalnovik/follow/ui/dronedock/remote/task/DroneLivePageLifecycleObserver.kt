/*
 * Mirrors the page's resume and pause events into the shared active flag that other live-panel
 * code reads, and traces each of those two transitions as live.page_lifecycle with the event name.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class DroneLivePageLifecycleObserver(
    private val active: MutableState<Boolean>,
    private val diagnostics: State<DroneTaskDiagnostics>,
    private val taskId: Int,
    private val enabled: State<Boolean>,
    private val done: State<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> active.value = true
            Lifecycle.Event.ON_PAUSE -> active.value = false
            else -> Unit
        }
        // Runs after the flag update, so the trace sees the new active value; other events such as
        // ON_START change nothing and log nothing.
        if (event in setOf(Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE)) {
            droneLivePanelTrace(diagnostics, taskId, active, enabled, done, "live.page_lifecycle", fields = buildJsonObject { put("lifecycle_event", event.name) })
        }
    }
}
