/*
 * Reads the captured ticket's recordId and queueNo when invoked and passes them, plus a third
 * value chosen by classId, to a three-argument action, then returns Unit.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

internal class ScenicQueueScreenKtExternalSyntheticLambda20(
    private val action: Function3<*, *, *, *>,
    private val ticket: ScenicQueueTicket,
    private val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val recordId = ticket.recordId
                val uid = ticket.uid
                val displayNumber = ticket.queueNo
                (action as Function3<Any?, Any?, Any?, Any?>).invoke(recordId, displayNumber, uid)
                return Unit
            }
            else -> {
                // Every non-zero id replaces uid with the constant true.
                val recordId = ticket.recordId
                val value = true
                val displayNumber = ticket.queueNo
                (action as Function3<Any?, Any?, Any?, Any?>).invoke(recordId, displayNumber, value)
                return Unit
            }
        }
    }
}
