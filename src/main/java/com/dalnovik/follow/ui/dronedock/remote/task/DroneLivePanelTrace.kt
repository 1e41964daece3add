/*
 * Builds one diagnostics event for the live-video panel. The task id and the current values of the
 * resumed, enabled and done flags come first, then the caller's fields are added, and the event
 * goes to whichever diagnostics the State holds at call time, with an optional key.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Logs a live-panel event with the panel's state; [fields] go last and win on a shared name. */
internal fun droneLivePanelTrace(
    diagnostics: State<DroneTaskDiagnostics>,
    taskId: Int,
    active: State<Boolean>,
    enabled: State<Boolean>,
    done: State<Boolean>,
    event: String,
    fields: JsonObject = JsonObject(emptyMap()),
    key: String? = null,
) = diagnostics.value.event(
    event,
    buildJsonObject {
        put("task_id", taskId)
        // The active flag is logged under "page_resumed". Each State is read once, while the JSON
        // is built, so a change after the call is not reflected in this event.
        put("page_resumed", active.value)
        put("enabled", enabled.value)
        put("done", done.value)
        fields.forEach { (name, value) -> put(name, value) }
    },
    key,
)
