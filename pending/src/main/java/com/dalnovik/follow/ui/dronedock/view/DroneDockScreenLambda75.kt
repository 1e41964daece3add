/*
 * Adapts one (scope, Composer, Int) content lambda to eight composable targets, with classId
 * choosing the target and how the four untyped captures and the flag are cast and ordered for it.
 * The typed constructors fix the id (6, 7 or 2) and put each capture in the slot that branch
 * reads; the six-argument one takes the id from the caller. Each branch casts p1 to LazyItemScope
 * or ColumnScope, p2 to Composer and p3 to the change flags, then returns the target's result. A
 * capture of the wrong type for the id fails with ClassCastException only when invoked, not at
 * construction.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.deregistration.DeregistrationAccessState
import com.dalnovik.follow.ui.deregistration.DeregistrationEligibility
import com.dalnovik.follow.ui.deregistration.`$r8$lambda$Dvi_P3i3j0Li8rlZ8gjpBo1dPIY`
import com.dalnovik.follow.ui.deregistration.`$r8$lambda$Ja_HMLsCzFS59QkLDjMjbP4R3Ek`
import com.dalnovik.follow.ui.deregistration.`$r8$lambda$cGxxTzZThB_s7dsPWKHvI_DUm_I`
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DronePoint
import com.dalnovik.follow.ui.dronedock.data.DronePreparation
import com.dalnovik.follow.ui.dronedock.remote.delivery.`$r8$lambda$uAEeG7wq3P62TtN_R0SkhxNjy9k`
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel
import com.dalnovik.follow.ui.permissionapply.view.`$r8$lambda$BTdyqE3SwYFxIu_dyqgp7BtJRVU`
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.view.`$r8$lambda$cQKD10yedoLUGEq9O_1QYH2CdYU`
import com.dalnovik.follow.ui.training.view.`$r8$lambda$ff9nGKhV7BfL8HrL2Lycr8xOY_s`
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultState

/**
 * Shared content lambda for list items and column bodies; the class id selects which screen lambda runs.
 */
class DroneDockScreenLambda75(
    val classId: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val flag: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Id 6 slot order: state first, function second, function1 third, function2 fourth, matching
     * the casts in branch 6.
     */
    constructor(
        state: TrainingCenterState,
        function: Function0<*>,
        function1: Function1<*, *>,
        function2: Function1<*, *>,
        flag: Boolean,
    ) : this(6, state, function, function1, function2, flag)

    /**
     * Id 7 stores detail in the third slot and function1 in the fourth, so the slot order differs
     * from this parameter order.
     */
    constructor(
        state: TrainingResultState,
        function: Function0<*>,
        detail: TrainingAttemptDetail,
        flag: Boolean,
        function1: Function0<*>,
    ) : this(7, state, function, detail, function1, flag)

    /**
     * Puts state in the third slot under a caller-chosen id; of all branches only 4 and 5 cast the
     * third slot to MutableState.
     */
    constructor(
        firstCapture: Any?,
        flag: Boolean,
        secondCapture: Any?,
        state: MutableState<*>,
        fourthCapture: Any?,
        classId: Int,
    ) : this(classId, firstCapture, secondCapture, state, fourthCapture, flag)

    /**
     * Fixes id 2 with state, function, function1 and state1 in slots one to four; branch 2 passes
     * the flag ahead of all of them.
     */
    constructor(
        flag: Boolean,
        state: DeregistrationAccessState,
        function: Function0<*>,
        function1: Function0<*>,
        state1: MutableState<*>,
    ) : this(2, state, function, function1, state1, flag)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                // Id 0 alone reads drone dock captures (view model, point, preparation, order);
                // each cast is to a non-null type, so a null capture throws here.
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val model = firstCapture as DroneDockViewModel
                val point = secondCapture as DronePoint
                val preparation = thirdCapture as DronePreparation
                val order = fourthCapture as DroneDockOrder
                // The flag goes to the target between point and preparation, so argument order
                // differs from slot order.
                return `$r8$lambda$LmWoDlntdSxHzuHEE2NdV_rh3nI`(
                    model, point, flag, preparation,
                    order, scope, composer, changed,
                )
            }
            1 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val function = thirdCapture as Function0<Unit>
                val function1 = fourthCapture as Function0<Unit>
                // Id 1 expects a String and a DeregistrationEligibility in the first two slots,
                // cast inline at the call.
                return `$r8$lambda$cGxxTzZThB_s7dsPWKHvI_DUm_I`(
                    firstCapture as String,
                    secondCapture as DeregistrationEligibility, flag, function, function1, scope, composer, changed,
                )
            }
            2 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val state = firstCapture as DeregistrationAccessState
                val function = thirdCapture as Function0<Unit>
                val state1 = fourthCapture as MutableState<*>
                // The second slot is cast to Function0 inline and passed third, after the flag and
                // state.
                return `$r8$lambda$Dvi_P3i3j0Li8rlZ8gjpBo1dPIY`(
                    flag, state, secondCapture as Function0<Unit>,
                    function, state1, scope, composer, changed,
                )
            }
            3 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val function = thirdCapture as Function0<Unit>
                val function1 = fourthCapture as Function0<Unit>
                // Unlike id 1, id 3 expects a String in the second slot as well as the first.
                return `$r8$lambda$Ja_HMLsCzFS59QkLDjMjbP4R3Ek`(
                    firstCapture as String, secondCapture as String,
                    flag, function, function1, scope, composer, changed,
                )
            }
            4 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val state = thirdCapture as MutableState<*>
                val state1 = fourthCapture as State<*>
                // The first slot is cast to nullable Int, so this branch accepts a null there,
                // unlike the non-null casts elsewhere.
                return `$r8$lambda$uAEeG7wq3P62TtN_R0SkhxNjy9k`(
                    firstCapture as Int?, flag,
                    secondCapture as Function0<Unit>, state, state1, scope, composer, changed,
                )
            }
            5 -> {
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val state = firstCapture as MutableState<*>
                val state1 = thirdCapture as MutableState<*>
                val function = fourthCapture as Function2<*, *, *>
                // The second slot must be a List; its element type is not checked here.
                return `$r8$lambda$BTdyqE3SwYFxIu_dyqgp7BtJRVU`(
                    state, flag, secondCapture as List<*>,
                    state1, function, scope, composer, changed,
                )
            }
            6 -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                val function = fourthCapture as Function1<*, *>
                // The flag is passed after all four captures, later than in branches 0 to 5.
                val enabled = flag
                return `$r8$lambda$ff9nGKhV7BfL8HrL2Lycr8xOY_s`(
                    firstCapture as TrainingCenterState,
                    secondCapture as Function0<Unit>, thirdCapture as Function1<*, *>, function, enabled, scope, composer, changed,
                )
            }
            else -> {
                // Every id outside 0 to 6 lands here, not only 7, and then needs a
                // TrainingResultState in the first slot.
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // Here the flag is passed before the fourth capture, one position earlier than in
                // branch 6.
                val enabled = flag
                val function = fourthCapture as Function0<Unit>
                return `$r8$lambda$cQKD10yedoLUGEq9O_1QYH2CdYU`(
                    firstCapture as TrainingResultState,
                    secondCapture as Function0<Unit>, thirdCapture as TrainingAttemptDetail, enabled, function, scope, composer, changed,
                )
            }
        }
    }
}
