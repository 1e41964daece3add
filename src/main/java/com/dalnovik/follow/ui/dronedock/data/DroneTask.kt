package com.dalnovik.follow.ui.dronedock.data

/**
 * A key in commands marks that command pending whatever its value, while only true values make
 * statusTitle unconfirmed. Defaults describe a connected, navigating task with nothing pending.
 */
/** A result dialog of the task page; [warning] and [ok] pick its icon. */
data class DroneNotice(val title: String, val message: String = "", val warning: Boolean = false, val ok: Boolean = false)

data class DroneTask(
    val id: String, val pointId: String, val pointName: String, val routeName: String,
    val phase: DroneTaskPhase = DroneTaskPhase.NAVIGATING,
    val result: DroneShootingResult = DroneShootingResult.NOT_STARTED,
    val commands: Map<DroneCommand, Boolean> = emptyMap(),
    val phone: DroneConnection = DroneConnection.CONNECTED,
    val feed: DroneConnection = DroneConnection.CONNECTED,
    val successRecorded: Boolean = false, val flightFinished: Boolean = false,
    val deviceReady: Boolean = false, val notice: DroneNotice? = null,
    val protectiveReason: String? = null, val phaseBeforePause: DroneTaskPhase? = null,
    val commandRejection: String? = null
) {
    // First command in priority order that is still tracked in commands.
    val pendingCommand: DroneCommand?
        get() = listOf(
            DroneCommand.RETURN, DroneCommand.PAUSE, DroneCommand.RESUME, DroneCommand.START
        ).firstOrNull(commands::containsKey)

    // Unconfirmed while the phone link is down or any command is flagged.
    val statusTitle: String
        get() = if (phone != DroneConnection.CONNECTED) "任务状态待确认"
            else if (commands.values.any { it }) "任务状态待确认"
            else phase.title
}
