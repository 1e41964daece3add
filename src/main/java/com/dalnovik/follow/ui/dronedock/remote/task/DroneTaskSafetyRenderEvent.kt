/*
 * Emits a "ui.safety" diagnostics event describing the pause and return-home controls, meaning
 * their texts and enabled and loading flags, together with the batch, task phase and flight
 * control state. Invoking it does nothing when diagnostics is null.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class DroneTaskSafetyRenderEvent(
    private val diagnostics: DroneTaskDiagnostics?,
    private val state: RemoteDroneTaskState,
    private val phase: RemoteTaskPhase?,
    private val control: DroneFlightControl?,
    private val pauseTitle: String?,
    private val pauseSubtitle: String?,
    private val pauseEnabled: Boolean,
    private val pauseLoading: Boolean,
    private val homeTitle: String?,
    private val homeSubtitle: String?,
    private val homeEnabled: Boolean,
    private val homeLoading: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (diagnostics == null) return
        diagnostics.event(
            "ui.safety",
            buildJsonObject {
                // The batch is read from state's snapshot, so a missing snapshot logs null.
                put("execution_batch", state.snapshot?.batch)
                put("phase", phase?.name?.lowercase())
                // A null control or a null control state both give JSON null; otherwise the enum
                // name is lowercased.
                put("flight_control_state", control?.state?.name?.lowercase())
                // Each control gets its own nested object, so pause and return_home can reuse the
                // same key names without clashing.
                putJsonObject("pause") {
                    put("title", pauseTitle)
                    put("subtitle", pauseSubtitle)
                    put("enabled", pauseEnabled)
                    put("loading", pauseLoading)
                }
                putJsonObject("return_home") {
                    put("title", homeTitle)
                    put("subtitle", homeSubtitle)
                    put("enabled", homeEnabled)
                    put("loading", homeLoading)
                }
            },
            "ui.safety",
        )
    }
}
