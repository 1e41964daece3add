/*
 * Watches, from a coroutine, whether the drone identity still holds. It reads the newest
 * validation lambda through State on each pass, so a recomposition that swaps the lambda takes
 * effect. On the first failure it traces the invalidation with reason context_monitor, raises
 * invalidIdentity and ends; otherwise it runs until its scope is cancelled.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Polls the identity validation every 250 ms while active; a failing or throwing check marks the identity invalid.
internal suspend fun CoroutineScope.droneIdentityWatch(
    active: MutableState<Boolean>,
    currentValidation: State<() -> Boolean>,
    currentDiagnostics: State<DroneTaskDiagnostics>,
    taskId: Int,
    currentEnabled: State<Boolean>,
    currentDone: State<Boolean>,
    invalidIdentity: MutableState<Boolean>,
) {
    // Checked once at start; the loop itself only checks coroutine cancellation.
    if (!active.value) return
    while (isActive) {
        val valid = runCatching { currentValidation.value() }.getOrDefault(false)
        if (!valid) {
            droneLivePanelTrace(
                currentDiagnostics,
                taskId,
                active,
                currentEnabled,
                currentDone,
                "live.identity_invalidated",
                fields = buildJsonObject { put("reason", "context_monitor") },
            )
            invalidIdentity.value = true
            return
        }
        delay(250L)
    }
}
