/*
 * Cleanup result for a disposable effect: when the effect leaves, it traces live.panel_disposed
 * and detaches the lifecycle observer from its owner.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics

internal class DroneLivePanelDisposable(
    private val owner: LifecycleOwner,
    private val observer: DroneLivePageLifecycleObserver,
    private val diagnostics: State<DroneTaskDiagnostics>,
    private val taskId: Int,
    private val active: MutableState<Boolean>,
    private val enabled: State<Boolean>,
    private val done: State<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        droneLivePanelTrace(diagnostics, taskId, active, enabled, done, "live.panel_disposed")
        // Removing the observer stops later resume or pause events from writing into active after
        // the panel is gone.
        owner.lifecycle.removeObserver(observer)
    }
}
