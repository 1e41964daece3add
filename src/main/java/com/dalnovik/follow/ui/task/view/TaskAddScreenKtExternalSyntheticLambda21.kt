/*
 * Updates two shared MutableStates in a fixed pattern chosen by classId and always returns Unit.
 * Most branches close a flag by setting first to false and reset second to null or an empty
 * string. Others store a number, copy first into second, flip a Boolean, or run a callback kept in
 * second before clearing it.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.dronedock.remote.delivery.DroneLocalFilm
import com.dalnovik.follow.ui.scenicmaterials.remote.DateEndpoint

@Suppress("UNCHECKED_CAST")
class TaskAddScreenKtExternalSyntheticLambda21(private val first: MutableState<Any?>,
    private val second: MutableState<Any?>, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Any id above 26 falls through to the else branch, which sets both states to false.
        when (classId) {
            0 -> {
                first.value = false
                second.value = null
            }
            1 -> {
                // Branches 1, 2 and 26 store the Int 1, 3 or 5 in first rather than a Boolean, and
                // set second to true.
                first.value = 1
                second.value = true
            }
            2 -> {
                first.value = 3
                second.value = true
            }
            3 -> {
                first.value = false
                second.value = ""
            }
            4 -> {
                first.value = false
                second.value = true
            }
            // Branches 5 to 7 copy first into second; a value of another type makes the checked
            // cast throw.
            5 -> second.value = first.value as String?
            6 -> second.value = first.value as String?
            7 -> second.value = first.value as DroneLocalFilm?
            8 -> {
                first.value = false
                second.value = null
            }
            9 -> {
                first.value = false
                second.value = null
            }
            10 -> {
                first.value = false
                second.value = null
            }
            11 -> {
                first.value = false
                second.value = ""
            }
            12 -> {
                first.value = true
                // second must hold a non-null Boolean, or the cast throws; true becomes false and
                // false becomes true.
                second.value = !(second.value as Boolean)
            }
            13 -> {
                first.value = false
                second.value = null
            }
            14 -> {
                first.value = false
                (second.value as (() -> Unit)?)?.invoke()
                second.value = null
            }
            15 -> {
                first.value = false
                second.value = null
            }
            16 -> {
                first.value = false
                (second.value as (() -> Unit)?)?.invoke()
                second.value = null
            }
            17 -> {
                first.value = false
                // Branches 17 and 18 differ only in which endpoint, START or END, they store.
                second.value = DateEndpoint.START
            }
            18 -> {
                first.value = false
                second.value = DateEndpoint.END
            }
            19 -> {
                first.value = false
                second.value = ""
            }
            20 -> {
                first.value = false
                second.value = ""
            }
            21 -> {
                first.value = false
                second.value = null
            }
            22 -> {
                first.value = false
                second.value = null
            }
            23 -> {
                first.value = false
                second.value = null
            }
            24 -> {
                first.value = false
                second.value = null
            }
            25 -> {
                first.value = false
                second.value = null
            }
            26 -> {
                first.value = 5
                second.value = true
            }
            else -> {
                first.value = false
                second.value = false
            }
        }
        return Unit
    }
}
