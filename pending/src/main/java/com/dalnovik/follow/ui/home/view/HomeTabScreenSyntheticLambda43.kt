/*
 * Replays one of two composables with the flag, the two actions and the changed mask captured at
 * construction. The public constructors take the same types and differ only in where the Boolean
 * sits. That position alone fixes classId, so reordering the arguments at a call site switches
 * which composable runs.
 */
package com.dalnovik.follow.ui.home.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.dronedock.remote.task.DroneTaskNavigation

// Recompose callback for OnlineStatusSwitchDialog (classId 0) or DroneTaskNavigation (classId 1).
class HomeTabScreenSyntheticLambda43 private constructor(
    val classId: Int,
    val flag: Boolean,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val changed: Int
) : Function2<Any?, Any?, Any?> {
    constructor(
        function0: () -> Unit,
        function02: () -> Unit,
        b: Boolean,
        i: Int
    ) : this(1, b, function0, function02, i)

    constructor(
        b: Boolean,
        function0: () -> Unit,
        function02: () -> Unit,
        i: Int
    ) : this(0, b, function0, function02, i)

    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (classId) {
            0 -> {
                p1 as Composer
                p2 as Int
                // ORing 1 sets the lowest bit of the stored mask before updateChangedFlags adjusts
                // it; for example, a stored 6 becomes 7.
                val changedFlags = updateChangedFlags(changed or 1)
                OnlineStatusSwitchDialog(flag, firstAction, secondAction, p1, changedFlags)
            }

            else -> {
                p1 as Composer
                p2 as Int
                val changedFlags = updateChangedFlags(changed or 1)
                // The mask is handled the same way here, but DroneTaskNavigation takes the flag
                // after the two actions rather than before them.
                DroneTaskNavigation(firstAction, secondAction, flag, p1, changedFlags)
            }
        }
    }
}
