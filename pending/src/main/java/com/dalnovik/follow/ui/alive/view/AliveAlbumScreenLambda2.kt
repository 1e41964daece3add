/*
 * Performs one fixed write to a captured MutableState, chosen by classId; it takes no arguments
 * and returns nothing. Most ids store false, true, 0, 1 or null. Ids 18 and 19 flip a stored
 * Boolean, and ids 22 and 26 hand the state to updateDepositOrderListFlag instead of writing it
 * here.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.depositorder.view.updateDepositOrderListFlag

/**
 * Shared state-updating lambda; [classId] selects which value is written to [state].
 */
class StateUpdateLambda(val classId: Int, val state: MutableState<Any?>) : Function0<Unit> {

    /**
     * Any id outside 0 to 28 falls to the else branch and stores null.
     */
    override fun invoke() {
        when (classId) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = false
            5 -> {
                val value = true
                state.value = value
            }
            6 -> {
                val value = true
                state.value = value
            }
            7 -> state.value = false
            8 -> state.value = false
            9 -> {
                val value = true
                state.value = value
            }
            10 -> state.value = false
            11 -> state.value = true
            12 -> state.value = true
            13 -> state.value = false
            14 -> state.value = false
            15 -> state.value = false
            // The state is typed Any?, so one holder can receive Ints here and Booleans or null in
            // other branches.
            16 -> state.value = 0
            17 -> state.value = 1
            18 -> {
                // Reads the current value as a Boolean and writes back its negation. This throws
                // if the state holds null or a non-Boolean.
                val toggled = state
                toggled.value = !(toggled.value as Boolean)
            }
            19 -> {
                val toggled = state
                toggled.value = !(toggled.value as Boolean)
            }
            20 -> state.value = null
            21 -> state.value = false
            22 -> updateDepositOrderListFlag(state, true)
            23 -> state.value = null
            24 -> state.value = false
            25 -> {
                val value = true
                state.value = value
            }
            26 -> updateDepositOrderListFlag(state, false)
            27 -> state.value = 0
            28 -> state.value = 1
            else -> state.value = null
        }
    }
}
