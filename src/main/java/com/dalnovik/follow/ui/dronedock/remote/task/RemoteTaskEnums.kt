package com.dalnovik.follow.ui.dronedock.remote.task

/** Phase of a remote task as shown on the task page. */
enum class RemoteTaskPhase { UNKNOWN, BLOCKED, READY, TRAVELLING, SHOOTING, PAUSED, RETURNING, RETURNED, PROCESSING, COMPLETED, MEDIA_FAILED, FAILED }

/** What accept() did with an incoming snapshot. */
enum class SnapshotAcceptance { APPLIED, DUPLICATE, OUTDATED, INVALID }

/** Flight-control state of the drone during a task. */
enum class DroneFlightControlState { UNKNOWN, STARTING, EXECUTING, PAUSED, RETURNING, RETURNED }
