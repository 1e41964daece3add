/*
 * Holds one command's identifiers, command text and status, all as strings.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

data class DronePendingCommand(
    val commandId: String,
    val clientRequestId: String?,
    val command: String,
    val status: String,
)
