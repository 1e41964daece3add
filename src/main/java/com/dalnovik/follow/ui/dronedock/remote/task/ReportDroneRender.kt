/*
 * Builds the live.render trace, reporting the active role, error, identity validity and whether
 * the cover or badge shows; the expression returns whatever droneLivePanelTrace returns.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal fun reportDroneRender(
    error: String?,
    done: Boolean,
    source: MutableState<String?>,
    invalidIdentity: MutableState<Boolean>,
    currentDiagnostics: State<DroneTaskDiagnostics>,
    taskId: Int,
    active: MutableState<Boolean>,
    currentEnabled: State<Boolean>,
    currentDone: State<Boolean>,
) = droneLivePanelTrace(
    currentDiagnostics,
    taskId,
    active,
    currentEnabled,
    currentDone,
    "live.render",
    fields = buildJsonObject {
        put("active_role", source.value)
        put("error", error)
        put("identity_valid", !invalidIdentity.value)
        put("showing_cover", done)
        // The badge shows only with a role and no cover: a set source with done false gives true,
        // and done true gives false.
        put("badge_visible", source.value != null && !done)
    },
    key = "live.render",
)
