/*
 * Turns drone dock button clicks into view model calls, with classId choosing the action and the
 * result always Unit.
 */
package com.dalnovik.follow.ui.dronedock.view

import com.dalnovik.follow.ui.dronedock.data.DroneCommand
import com.dalnovik.follow.ui.dronedock.data.DroneConnection
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class DroneDockScreenLambda41(
    val model: DroneDockViewModel,
    val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // 0 switches the phone connection to SYNCHRONIZING, and 1, 2 and 3 send RESUME, START and
        // PAUSE. Every other value, including negatives, sends RETURN.
        return when (classId) {
            0 -> {
                val connection = DroneConnection.SYNCHRONIZING
                model.setPhone(connection)
                Unit
            }
            1 -> {
                val command = DroneCommand.RESUME
                model.send(command)
                Unit
            }
            2 -> {
                val command = DroneCommand.START
                model.send(command)
                Unit
            }
            3 -> {
                val command = DroneCommand.PAUSE
                model.send(command)
                Unit
            }
            else -> {
                val command = DroneCommand.RETURN
                model.send(command)
                Unit
            }
        }
    }
}
