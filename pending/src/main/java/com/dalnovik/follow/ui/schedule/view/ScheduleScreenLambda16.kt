/*
 * Stores the full argument list of one of three screens so that invoking it with a Composer and an
 * Int redraws that screen: classId 0 calls ScheduleScreen, 1 calls CloudStorageTransitScreen and 2
 * calls settlementScreenRecompose. The constructors spread their arguments over shared slots in
 * different layouts, and each branch of invoke casts the slots back in the order its screen
 * expects. The saved changed and defaults ints go with every call, but only branches 0 and 1 set
 * bit 0 and pass the changed flags through updateChangedFlags first.
 */
package com.dalnovik.follow.ui.schedule.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.dalnovik.follow.ui.cloud.view.CloudStorageTransitScreenKt
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.data.SettlementUiState
import com.dalnovik.follow.ui.scenicselection.scenicsettlement.view.SettlementScreenKt
import java.time.LocalDate

/**
 * 页面级重组回调：classId 0 为日程页，1 为云存储中转页，2 为结算页。
 */
class ScheduleScreenLambda16 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val second: Any?
    val first: Function0<*>
    /**
     * This slot holds a Function0 for classIds 0 and 2 but a Function1 for 1, so it is typed as
     * the common Function supertype.
     */
    val sixth: Function<*>
    val third: Function1<Any?, Any?>
    /**
     * This slot holds a List for classIds 0 and 1 and a Function1 for 2.
     */
    val eighth: Any?
    val seventh: Function<*>
    val ninth: Function<*>
    val fourth: Any?
    val fifth: Any?
    val changed: Int
    /**
     * Every screen receives this exactly as given; no branch changes it.
     */
    val defaults: Int

    constructor(
        state: SettlementUiState,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        firstHandler: Function1<Any?, Any?>,
        secondHandler: Function1<*, *>,
        thirdAction: Function0<*>,
        fourthAction: Function0<*>,
        fifthAction: Function0<*>,
        sixthAction: Function0<*>,
        changed: Int,
        defaults: Int
    ) {
        // The last branch of invoke reads these in constructor order: state from second,
        // firstAction, secondAction from sixth, firstHandler, secondHandler from eighth, then
        // seventh, ninth, fourth and fifth.
        classId = 2
        second = state
        first = firstAction
        sixth = secondAction
        third = firstHandler
        eighth = secondHandler
        seventh = thirdAction
        ninth = fourthAction
        fourth = fifthAction
        fifth = sixthAction
        this.changed = changed
        this.defaults = defaults
    }

    constructor(
        action: Function0<*>,
        list: List<*>,
        secondList: List<*>,
        firstHandler: Function1<Any?, Any?>,
        secondHandler: Function1<*, *>,
        thirdHandler: Function1<*, *>,
        fourthHandler: Function1<*, *>,
        fifthHandler: Function1<*, *>,
        sixthHandler: Function1<*, *>,
        changed: Int,
        defaults: Int
    ) {
        // Both lists sit in second and eighth, and branch 1 passes them together ahead of
        // firstHandler in third, so the call follows this parameter order.
        classId = 1
        first = action
        second = list
        eighth = secondList
        third = firstHandler
        sixth = secondHandler
        seventh = thirdHandler
        ninth = fourthHandler
        fourth = fifthHandler
        fifth = sixthHandler
        this.changed = changed
        this.defaults = defaults
    }

    constructor(
        firstAction: Function0<*>,
        list: List<*>,
        handler: Function1<Any?, Any?>,
        firstDate: LocalDate,
        secondDate: LocalDate,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        secondList: List<*>,
        fourthAction: Function0<*>,
        changed: Int,
        defaults: Int
    ) {
        // The schedule layout fills the slots in parameter order, with the two dates in fourth and
        // fifth.
        classId = 0
        first = firstAction
        second = list
        third = handler
        fourth = firstDate
        fifth = secondDate
        sixth = secondAction
        seventh = thirdAction
        eighth = secondList
        ninth = fourthAction
        this.changed = changed
        this.defaults = defaults
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                p2 as Int
                // Because bit 0 is set before updateChangedFlags, even a saved changed of 0 goes
                // in as 1.
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                ScheduleScreenKt.ScheduleScreen(
                    first, second as List<*>, third, fourth as LocalDate, fifth as LocalDate,
                    sixth as Function0<*>, seventh as Function0<*>, eighth as List<*>, ninth as Function0<*>,
                    composer, updateChangedFlags, defaults
                )
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                p2 as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                CloudStorageTransitScreenKt.CloudStorageTransitScreen(
                    first, second as List<*>, eighth as List<*>, third,
                    sixth as Function1<*, *>, seventh as Function1<*, *>, ninth as Function1<*, *>,
                    fourth as Function1<*, *>, fifth as Function1<*, *>,
                    composer, updateChangedFlags, defaults
                )
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                // Unlike branches 0 and 1, the saved flags are passed raw, without bit 0 or
                // updateChangedFlags, and the function's result is returned instead of Unit.
                val changedFlags = changed
                val defaultFlags = defaults
                return SettlementScreenKt.settlementScreenRecompose(
                    second as SettlementUiState, first,
                    sixth as Function0<*>, third, eighth as Function1<*, *>, seventh as Function0<*>,
                    ninth as Function0<*>, fourth as Function0<*>, fifth as Function0<*>,
                    composer, changedFlags, defaultFlags
                )
            }
        }
    }
}
