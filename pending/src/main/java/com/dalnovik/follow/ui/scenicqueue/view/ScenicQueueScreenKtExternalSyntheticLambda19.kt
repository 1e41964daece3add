/*
 * Captures one ticket, its text, index, flag, six callbacks and a changed mask. On invocation it
 * forwards them, together with the Composer argument, to lambda4OiqB2ZPh2EV9zrwnfC_1GlYS4M. The
 * second invocation argument is ignored, and the captured changed value is passed in its place.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

internal class ScenicQueueScreenKtExternalSyntheticLambda19(
    private val ticket: ScenicQueueTicket,
    private val text: String,
    private val index: Int,
    private val flag: Boolean,
    private val ticketCallback: Function1<*, *>,
    private val firstBiCallback: Function2<*, *, *>,
    private val firstTriCallback: Function3<*, *, *, *>,
    private val secondBiCallback: Function2<*, *, *>,
    private val thirdBiCallback: Function2<*, *, *>,
    private val secondTriCallback: Function3<*, *, *, *>,
    private val changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // The callback casts add generic parameter types that the JVM cannot check at runtime, so
        // a callback built for other argument types passes here and fails only when the callee
        // calls it.
        return lambda4OiqB2ZPh2EV9zrwnfC_1GlYS4M(
            this.ticket, this.text, this.index, this.flag, this.ticketCallback as Function1<ScenicQueueTicket, Unit>,
            this.firstBiCallback as Function2<ScenicQueueTicket, ScenicQueueOrderAnchorSnapshot, Unit>,
            this.firstTriCallback as Function3<ScenicQueueTicket, ScenicQueueOrderAnchorSnapshot, String, Unit>,
            this.secondBiCallback as Function2<ScenicQueueTicket, String, Unit>, this.thirdBiCallback as Function2<ScenicQueueTicket, String, Unit>,
            this.secondTriCallback as Function3<ScenicQueueTicket, ScenicQueueOrderAnchorSnapshot, Boolean, Unit>,
            arg1 as Composer, this.changed
        )
    }
}
