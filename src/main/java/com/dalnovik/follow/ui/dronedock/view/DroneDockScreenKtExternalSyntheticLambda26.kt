/*
 * Turns a tapped simulation label into a call on the captured DroneDockViewModel. classId 0 covers
 * summon labels and falls back to preparation scenario titles. Any other classId covers task
 * labels and falls back to task phase titles. Labels are compared by exact string equality, and a
 * label that matches nothing is ignored without error.
 */
package com.dalnovik.follow.ui.dronedock.view

import com.dalnovik.follow.ui.dronedock.data.DroneCommand
import com.dalnovik.follow.ui.dronedock.data.DroneConnection
import com.dalnovik.follow.ui.dronedock.data.DronePreparationScenario
import com.dalnovik.follow.ui.dronedock.data.DroneTaskPhase
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

class `DroneDockScreenKt$$ExternalSyntheticLambda26`(
    @JvmField val model: DroneDockViewModel,
    /** 0 handles summon simulation labels, anything else task simulation labels. */
    @JvmField val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // The argument must be a String, or the cast throws ClassCastException.
                val label = p1 as String
                when (label) {
                    "\u6a21\u62df\u53ec\u5524\u786e\u8ba4" -> model.confirmSummon()
                    "\u53ec\u5524\u7ed3\u679c\u5f85\u786e\u8ba4" -> model.summonUnknown()
                    else -> {
                        // firstOrNull returns the first scenario in declaration order whose title
                        // matches. If two scenarios share a title, the later one is never
                        // selected.
                        val scenario = DronePreparationScenario.entries.firstOrNull { it.title == label }
                        if (scenario != null) {
                            model.setPreparationScenario(scenario)
                            return Unit
                        }
                    }
                }
                return Unit
            }

            else -> {
                val label2 = p1 as String
                // The fixed labels are tested before the phase-title lookup. A phase whose title
                // equals one of them is therefore handled by that label's call, not by setPhase.
                when (label2) {
                    "\u6a21\u62df\u5230\u8fbe" -> model.setPhase(DroneTaskPhase.ARRIVED)
                    "\u786e\u8ba4\u5f00\u59cb\u62cd\u6444" -> model.acknowledge(DroneCommand.START)
                    "\u62cd\u6444\u6210\u529f" -> model.succeed()
                    "\u62cd\u6444\u5931\u8d25" -> model.fail()
                    "\u786e\u8ba4\u6682\u505c" -> model.acknowledge(DroneCommand.PAUSE)
                    "\u786e\u8ba4\u7ee7\u7eed" -> model.acknowledge(DroneCommand.RESUME)
                    "\u786e\u8ba4\u8fd4\u822a" -> model.acknowledge(DroneCommand.RETURN)
                    "\u4fdd\u62a4\u6027\u8fd4\u822a" -> model.protectiveReturn()
                    "\u540c\u6b65\u5df2\u786e\u8ba4" -> model.confirmSynchronization()
                    "\u56fe\u4f20\u4e2d\u65ad" -> model.setFeed(DroneConnection.DISCONNECTED)
                    "\u56fe\u4f20\u5df2\u6062\u590d" -> model.setFeed(DroneConnection.CONNECTED)
                    "\u624b\u673a\u65ad\u7f51" -> model.setPhone(DroneConnection.DISCONNECTED)
                    "\u6307\u4ee4\u672a\u6267\u884c\uff08\u8bbe\u5907\u62d2\u7edd\uff09" -> model.rejectPendingCommand()
                    "\u6307\u4ee4\u7ed3\u679c\u5f85\u786e\u8ba4" -> model.commandUnknown()
                    "\u98de\u884c\u7ed3\u675f \u00b7 \u8bbe\u5907\u53ef\u7528" -> model.finishFlight()
                    else -> {
                        // Any other label is taken as the title of a task phase.
                        val phase = DroneTaskPhase.entries.firstOrNull { it.title == label2 }
                        // When no phase title matches, the model is left untouched.
                        if (phase != null) {
                            model.setPhase(phase)
                        }
                    }
                }
                // Every path returns Unit, whether or not a model method ran.
                return Unit
            }
        }
    }
}
