/*
 * Supplies initial values and timestamps by classId. The value is a new Compose state holder, a
 * clock reading, a true flag or the drone task initial state, and every other id gets Unit.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.dalnovik.follow.ui.dronedock.remote.task.RemoteDroneTaskViewModel
import java.time.Instant

class HomeTabScreenLambda20(val classId: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> Unit
            // Gives milliseconds from the monotonic clock, not wall time, so 2,500,000,000 ns
            // gives 2500. Case 17 computes the same value.
            1 -> System.nanoTime() / 1000000L
            2 -> Unit
            // Each call creates a new state holder, so cases 3, 7 and 15 produce separate states
            // that each start at "home".
            3 -> mutableStateOf("home")
            4 -> mutableStateOf("")
            5 -> mutableIntStateOf(0)
            6 -> mutableIntStateOf(0)
            7 -> mutableStateOf("home")
            8 -> mutableStateOf(null)
            9 -> Unit
            10 -> true
            11 -> Unit
            12 -> mutableStateOf(false)
            13 -> mutableStateOf(null)
            14 -> Unit
            15 -> mutableStateOf("home")
            // Gives whole seconds of wall-clock time since the epoch, truncated by the integer
            // division.
            16 -> System.currentTimeMillis() / 1000
            17 -> System.nanoTime() / 1000000
            18 -> Unit
            19 -> Unit
            20 -> Instant.now()
            21 -> RemoteDroneTaskViewModel.createInitialState()
            22 -> Unit
            23 -> Unit
            24 -> Unit
            25 -> Unit
            26 -> Unit
            27 -> Unit
            28 -> Unit
            else -> Unit
        }
    }
}
