/*
 * Holds the arguments of one of two calendar composables and, when invoked with a Composer and an
 * Int, calls that composable again with them. classId picks CalendarView for 0 or
 * CalendarMonthGrid for 1, and each constructor fixes it.
 */
package com.dalnovik.follow.ui.schedule.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import java.time.LocalDate

/**
 * 日历视图 / 月份网格的重组回调：按 classId 以保存的参数重新调用对应的 Composable。
 */
class ScheduleScreenLambda1 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val firstDate: LocalDate
    val secondDate: LocalDate
    val items: List<Any?>
    val onSelect: Function1<Any?, Any?>
    val changed: Int

    constructor(
        firstDate: LocalDate,
        secondDate: LocalDate,
        items: List<Any?>,
        onSelect: Function1<Any?, Any?>,
        changed: Int
    ) {
        classId = 0
        this.firstDate = firstDate
        this.secondDate = secondDate
        this.items = items
        this.onSelect = onSelect
        this.changed = changed
    }

    /**
     * Takes the same types as the first constructor but with items before secondDate, which keeps
     * the two overloads distinct and matches the argument order that CalendarMonthGrid is called
     * with.
     */
    constructor(
        firstDate: LocalDate,
        items: List<Any?>,
        secondDate: LocalDate,
        onSelect: Function1<Any?, Any?>,
        changed: Int
    ) {
        classId = 1
        this.firstDate = firstDate
        this.items = items
        this.secondDate = secondDate
        this.onSelect = onSelect
        this.changed = changed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as Composer
                // The Int argument is only type-checked: a non-Int value throws
                // ClassCastException, and the number itself is never used.
                p2 as Int
                // Bit 0 is set on the saved flags before updateChangedFlags runs; for example,
                // changed 4 becomes 5.
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                ScheduleScreenKt.CalendarView(firstDate, secondDate, items, onSelect, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                p2 as Int
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed or 1)
                ScheduleScreenKt.CalendarMonthGrid(firstDate, items, secondDate, onSelect, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
