/*
 * Retry callback usable wherever a () -> Unit is expected: each call traces live.retry_tapped and
 * bumps a counter.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics

internal class DroneLiveRetryAction(
    private val diagnostics: State<DroneTaskDiagnostics>,
    private val taskId: Int,
    private val active: MutableState<Boolean>,
    private val enabled: State<Boolean>,
    private val done: State<Boolean>,
    private val retryCount: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        droneLivePanelTrace(diagnostics, taskId, active, enabled, done, "live.retry_tapped")
        // The trace comes first; two taps take the count from 0 to 2.
        retryCount.intValue++
    }
}
