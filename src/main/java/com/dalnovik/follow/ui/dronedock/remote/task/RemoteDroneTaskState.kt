/*
 * Bundles a remote drone task's screen state, covering the snapshot, loading, error, denial,
 * countdown and restart flags, with accepted and unknown command names kept as separate sets.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

/** Immutable UI state for a remote drone task. */
data class RemoteDroneTaskState(
    val snapshot: DroneTaskSnapshot?,
    val loading: Boolean,
    val operation: String?,
    val unknownOperation: String?,
    val error: String?,
    val denied: Boolean,
    val realtime: Boolean,
    val countdown: Int?,
    val acceptedStart: Boolean,
    val acceptedCommands: Set<String>,
    val unknownCommands: Set<String>,
    val completionKey: String?,
    val acceptedRestart: Boolean,
    val awaitingRestartSnapshot: Boolean,
    val recordingFinished: Boolean,
) {
    /**
     * A command counts as pending only while it is in acceptedCommands; unknownCommands is not
     * checked, so a command listed only there reports false.
     */
    fun isCommandPending(command: String): Boolean = acceptedCommands.contains(command)
}
