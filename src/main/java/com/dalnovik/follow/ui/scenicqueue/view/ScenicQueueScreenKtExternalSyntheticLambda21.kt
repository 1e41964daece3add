/*
 * Calls the captured two-argument action with the ticket's recordId and queueNo, read at the time
 * of the call. All three branches run the same call, so classId has no effect on the result, and
 * any id other than 0 and 1 takes the else branch.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

internal class ScenicQueueScreenKtExternalSyntheticLambda21(
    private val action: Function2<*, *, *>,
    private val ticket: ScenicQueueTicket,
    private val classId: Int
) : Function0<Any?> {
    /**
     * Declares Unit as its return type while implementing Function0<Any?>. This is allowed because
     * Unit is a subtype of Any?, and callers going through the interface receive Unit.
     */
    override fun invoke(): Unit {
        when (classId) {
            0 -> {
                val ticket = this.ticket
                val recordId = ticket.recordId
                val displayNumber = ticket.queueNo
                (this.action as Function2<Any?, Any?, Any?>).invoke(recordId, displayNumber)
                return Unit
            }
            1 -> {
                val ticket = this.ticket
                val recordId = ticket.recordId
                val displayNumber = ticket.queueNo
                (this.action as Function2<Any?, Any?, Any?>).invoke(recordId, displayNumber)
                return Unit
            }
            else -> {
                val ticket = this.ticket
                val recordId = ticket.recordId
                val displayNumber = ticket.queueNo
                (this.action as Function2<Any?, Any?, Any?>).invoke(recordId, displayNumber)
                return Unit
            }
        }
    }
}
