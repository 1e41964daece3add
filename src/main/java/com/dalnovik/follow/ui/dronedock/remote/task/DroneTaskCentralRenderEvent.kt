/*
 * Emits one "ui.render" diagnostics event, tagged "ui.central", describing what the central task
 * panel shows: batch, phase, texts, start/resume/restart availability, countdown and completion.
 * As a no-argument function object it can be held and run after rendering; it does nothing when no
 * diagnostics was given.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DroneTaskCentralRenderEvent(
    private val diagnostics: DroneTaskDiagnostics?,
    private val snapshot: DroneTaskSnapshot?,
    private val phase: RemoteTaskPhase?,
    private val title: String?,
    private val message: String?,
    private val state: RemoteDroneTaskState,
    private val canStart: Boolean,
    private val canResume: Boolean,
    private val canRestart: Boolean,
    private val travellingReceipt: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (diagnostics == null) return
        diagnostics.event(
            "ui.render",
            buildJsonObject {
                put("execution_batch", snapshot?.batch)
                // The phase's enum name is lowercased; a null phase, like a null title or message,
                // is written as JSON null.
                put("phase", phase?.name?.lowercase())
                put("title", title)
                put("message", message)
                put("operation", state.operation)
                put("denied", state.denied)
                put("accepted_start", state.acceptedStart)
                put(
                    "countdown_state",
                    when {
                        state.countdown == null -> "hidden"
                        state.countdown > 0 -> "running"
                        else -> "zero"
                    },
                )
                put("can_start", canStart)
                put("can_resume", canResume)
                put("can_restart", canRestart)
                put(
                    "resume_loading",
                    state.isCommandPending("flighttask_recovery"),
                )
                put("travelling_receipt", travellingReceipt)
                // Only whether completionKey exists is logged, never its value.
                put("completion_visible", state.completionKey != null)
            },
            "ui.central",
        )
    }
}
