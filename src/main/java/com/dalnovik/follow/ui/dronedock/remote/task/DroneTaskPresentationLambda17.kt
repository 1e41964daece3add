/*
 * Captures a task snapshot, operation label, width and evidence flag, and renders DroneTaskSummary
 * with them positionally when invoked during composition.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

class DroneTaskPresentationLambda17(
    private val snapshot: DroneTaskSnapshot,
    private val operation: String,
    private val width: Dp,
    private val showEvidence: Boolean,
) {
    @Composable
    operator fun invoke() {
        DroneTaskSummary(
            snapshot,
            operation,
            width,
            showEvidence,
        )
    }
}
