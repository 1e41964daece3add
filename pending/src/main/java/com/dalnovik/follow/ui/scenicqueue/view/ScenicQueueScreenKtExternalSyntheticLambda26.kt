/*
 * Forwards a call with a Composer and an Int to one of four functions chosen by classId, always
 * passing the captured ScenicQueueTicket first. Ids 0, 1 and 2 each have their own target, and
 * every other id uses lambdaAISwOu7gA0Njm5zTjEBAQUSld3U.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket

import kotlin.jvm.functions.Function2

internal class ScenicQueueScreenKtExternalSyntheticLambda26(
    private val ticket: ScenicQueueTicket,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        val composer = arg1 as Composer
        val intValue = arg2 as Int
        return when (classId) {
            0 -> lambdaUL0bOPHR8O9fRw51L_aqM0ulfcU(this.ticket, composer, intValue)
            1 -> lambdaY2UQv6yMao1Ob0_ApOj3Fid2SUs(this.ticket, composer, intValue)
            2 -> lambdaxHD4MeU3jmb7zky6ljs8q28VP3U(this.ticket, composer, intValue)
            else -> lambdaAISwOu7gA0Njm5zTjEBAQUSld3U(this.ticket, composer, intValue)
        }
    }
}
