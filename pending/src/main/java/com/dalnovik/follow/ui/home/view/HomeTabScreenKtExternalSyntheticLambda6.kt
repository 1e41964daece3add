/*
 * Builds zero-argument event callbacks that each write to one captured MutableState, with the id
 * passed in choosing the write. Depending on the id, the callback sets true, false or null, flips
 * a Boolean, stores an OrderSourceMenuLevel, or delegates to an OrderListScreenKt helper with a
 * fixed flag. Every branch returns Unit, so the only effect is the state write, which Compose
 * observes to recompose readers.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.order.view.OrderListScreenKt
import com.dalnovik.follow.ui.order.view.OrderSourceMenuLevel

// Shared lambda class; $r8$classId selects which lambda body runs.
class `HomeTabScreenKt$$ExternalSyntheticLambda6` : Function0<Any?> {
    @JvmField val `$r8$classId`: Int
    /**
     * Typed MutableState<Any?> so one class can store Booleans, null and enum values; readers of a
     * given state must expect whatever type the chosen branch writes.
     */
    @JvmField val `f$0`: MutableState<Any?>

    /**
     * No range check on i: values 0 to 28 select listed branches, and anything else, including
     * negatives, sets the state to false.
     */
    constructor(i: Int, mutableState: MutableState<Any?>) {
        this.`$r8$classId` = i
        this.`f$0` = mutableState
    }

    override fun invoke(): Any? {
        when (this.`$r8$classId`) {
            0 -> {
                // Ids 0, 15 and 20 write null, so the state they capture must accept null.
                this.`f$0`.value = null
                return Unit
            }
            1 -> {
                this.`f$0`.value = true
                return Unit
            }
            2 -> {
                this.`f$0`.value = true
                return Unit
            }
            3 -> {
                this.`f$0`.value = false
                return Unit
            }
            4 -> {
                this.`f$0`.value = true
                return Unit
            }
            5 -> {
                this.`f$0`.value = false
                return Unit
            }
            6 -> {
                this.`f$0`.value = false
                return Unit
            }
            7 -> {
                this.`f$0`.value = true
                return Unit
            }
            8 -> {
                this.`f$0`.value = true
                return Unit
            }
            9 -> {
                this.`f$0`.value = false
                return Unit
            }
            10 -> {
                this.`f$0`.value = false
                return Unit
            }
            11 -> {
                this.`f$0`.value = false
                return Unit
            }
            12 -> {
                this.`f$0`.value = false
                return Unit
            }
            13 -> {
                this.`f$0`.value = true
                return Unit
            }
            14 -> {
                this.`f$0`.value = false
                return Unit
            }
            15 -> {
                this.`f$0`.value = null
                return Unit
            }
            16 -> {
                // Ids 16 and 17 hand the state to OrderListScreenKt with true or false instead of
                // writing it here, so what changes is decided there.
                OrderListScreenKt.`OrderListScreen$lambda$24`(this.`f$0`, true)
                return Unit
            }
            17 -> {
                OrderListScreenKt.`OrderListScreen$lambda$24`(this.`f$0`, false)
                return Unit
            }
            18 -> {
                // Id 18 stores an enum constant rather than a Boolean, so the state it captures
                // holds a menu level.
                this.`f$0`.value = OrderSourceMenuLevel.PERSON
                return Unit
            }
            19 -> {
                this.`f$0`.value = false
                return Unit
            }
            20 -> {
                this.`f$0`.value = null
                return Unit
            }
            21 -> {
                this.`f$0`.value = true
                return Unit
            }
            22 -> {
                this.`f$0`.value = false
                return Unit
            }
            23 -> {
                this.`f$0`.value = false
                return Unit
            }
            24 -> {
                val mutableState = this.`f$0`
                // Toggle: reads the current value and writes its negation, so two calls restore
                // the original; a null or non-Boolean value makes the cast throw.
                mutableState.value = !(mutableState.value as Boolean)
                return Unit
            }
            25 -> {
                this.`f$0`.value = false
                return Unit
            }
            26 -> {
                this.`f$0`.value = false
                return Unit
            }
            27 -> {
                this.`f$0`.value = true
                return Unit
            }
            28 -> {
                val mutableState2 = this.`f$0`
                // Same toggle as id 24, applied to whichever state this instance captured.
                mutableState2.value = !(mutableState2.value as Boolean)
                return Unit
            }
            else -> {
                // Default for any id outside 0 to 28.
                this.`f$0`.value = false
                return Unit
            }
        }
    }
}
