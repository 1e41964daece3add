/*
 * Captures the status panel's state, visibility flags, callbacks and optional diagnostics, and
 * passes them to DroneTaskStatusPanel when invoked during composition.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics

internal class DroneTaskPresentationLambda14(
    private val state: RemoteDroneTaskState,
    private val showRetry: Boolean,
    private val modifier: Modifier,
    private val onRetry: () -> Unit,
    private val showRestart: Boolean,
    private val onRestart: () -> Unit,
    private val showCancelCountdown: Boolean,
    private val onCancelCountdown: () -> Unit,
    private val showStartNow: Boolean,
    private val onStartNow: () -> Unit,
    private val onRefreshFence: () -> Unit,
    private val onReportPhoto: () -> Unit,
    private val diagnostics: DroneTaskDiagnostics?,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must stay in step with DroneTaskStatusPanel's
        // parameter list; swapping two Booleans such as showRetry and showRestart, or two
        // callbacks, would still compile.
        DroneTaskStatusPanel(
            state,
            showRetry,
            modifier,
            onRetry,
            showRestart,
            onRestart,
            showCancelCountdown,
            onCancelCountdown,
            showStartNow,
            onStartNow,
            onRefreshFence,
            onReportPhoto,
            diagnostics,
        )
    }
}
