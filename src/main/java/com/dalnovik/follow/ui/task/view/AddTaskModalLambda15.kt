/*
 * Runs one preset update on a single MutableState, chosen by classId, and returns Unit. Most ids
 * write a fixed Boolean into the state. Ids 5 and 6 instead step a YearMonth held in the state
 * back or forward by one month. Each instance carries its own state and id, so one class supplies
 * many distinct no-argument callbacks.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState

import java.time.YearMonth

import kotlin.Unit

class AddTaskModalLambda15(
    val classId: Int,
    val state: MutableState<Any?>,
) : () -> Any? {
    /**
     * Ids 0, 3, 7, 10, 12, 13, 19, 20 and 23 set true. Ids 1, 2, 4, 8, 9, 11, 14 to 18, 21, 22 and
     * 24 to 28, and any unlisted id, set false.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                state.value = true
                return Unit
            }
            1 -> {
                state.value = false
                return Unit
            }
            2 -> {
                state.value = false
                return Unit
            }
            3 -> {
                state.value = true
                return Unit
            }
            4 -> {
                state.value = false
                return Unit
            }
            5 -> {
                // The state must already hold a YearMonth or the cast throws. minusMonths crosses
                // year boundaries, so January steps back to December of the previous year.
                state.value = (state.value as YearMonth).minusMonths(1)
                return Unit
            }
            6 -> {
                // plusMonths also carries into the next year, so December steps to January of the
                // following year. Neither branch limits how far the month can move.
                state.value = (state.value as YearMonth).plusMonths(1)
                return Unit
            }
            7 -> {
                state.value = true
                return Unit
            }
            8 -> {
                state.value = false
                return Unit
            }
            9 -> {
                state.value = false
                return Unit
            }
            10 -> {
                state.value = true
                return Unit
            }
            11 -> {
                state.value = false
                return Unit
            }
            12 -> {
                state.value = true
                return Unit
            }
            13 -> {
                state.value = true
                return Unit
            }
            14 -> {
                state.value = false
                return Unit
            }
            15 -> {
                state.value = false
                return Unit
            }
            16 -> {
                state.value = false
                return Unit
            }
            17 -> {
                state.value = false
                return Unit
            }
            18 -> {
                state.value = false
                return Unit
            }
            19 -> {
                state.value = true
                return Unit
            }
            20 -> {
                state.value = true
                return Unit
            }
            21 -> {
                state.value = false
                return Unit
            }
            22 -> {
                state.value = false
                return Unit
            }
            23 -> {
                state.value = true
                return Unit
            }
            24 -> {
                state.value = false
                return Unit
            }
            25 -> {
                state.value = false
                return Unit
            }
            26 -> {
                state.value = false
                return Unit
            }
            27 -> {
                state.value = false
                return Unit
            }
            28 -> {
                state.value = false
                return Unit
            }
            else -> {
                state.value = false
                return Unit
            }
        }
    }
}
