/*
 * Composable content callback that passes the composer to one of two content functions, picked by
 * which public constructor built it.
 */
package com.dalnovik.follow.ui.invite.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.maintab.view.allFunctionsScreenLambda

class InviteRecordScreenLambda17 private constructor(
    val intValue: Int,
    val function: Function1<Any?, Unit>,
    val classId: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Argument order alone picks the branch. Function first gives classId 1, and intValue first
     * gives classId 0.
     */
    constructor(function: Function1<Any?, Unit>, intValue: Int) : this(intValue, function, classId = 1)
    constructor(intValue: Int, function: Function1<Any?, Unit>) : this(intValue, function, classId = 0)

    override fun invoke(composer: Composer, flags: Int) {
        when(this.classId) {
            // Branch 0 forwards the incoming flags. The other branch passes only function,
            // composer and intValue, with intValue as the third argument.
            0 -> inviteRecordScreenLambda1(
                this.intValue,
                this.function,
                composer,
                flags
            )
            else -> allFunctionsScreenLambda(
                this.function,
                composer,
                this.intValue
            )
        }
    }

}
