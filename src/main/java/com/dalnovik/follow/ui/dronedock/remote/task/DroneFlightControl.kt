/*
 * Snapshot of a drone's flight-control status: its state, airborne and dock info, any pending
 * command, and whether pause, resume or return home are allowed.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

data class DroneFlightControl(
    val state: DroneFlightControlState,
    val isAirborne: Boolean?,
    val pauseReason: String?,
    val pendingCommand: DronePendingCommand?,
    val hasPendingCommand: Boolean,
    val resumePhase: String?,
    val returnReason: String?,
    val canPause: Boolean,
    val canResume: Boolean,
    val canReturnHome: Boolean,
    val droneInDock: String?,
    val executionBatch: Int,
)
