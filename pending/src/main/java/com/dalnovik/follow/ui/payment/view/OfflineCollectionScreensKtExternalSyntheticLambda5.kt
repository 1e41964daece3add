/*
 * Runs a calendar day cell again for a captured date, five flags, modifier and action callback.
 * ClassId 0 picks the classic cell and any other value the redesigned one. The Composer comes from
 * the first argument, the captured changed value is passed unchanged, and the second argument is
 * ignored.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.time.LocalDate

// Restarts a calendar day cell (classic or redesigned, chosen by classId) on recomposition.
class OfflineCollectionScreensKtExternalSyntheticLambda5(
    val date: LocalDate,
    val state1: Boolean,
    val state2: Boolean,
    val text: Boolean,
    val totalFee: Boolean,
    val settlementTime: Boolean,
    val modifier: Modifier,
    val action: Function0<Unit>,
    val changed: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Both cells take the same ten arguments in the same order, so a new flag has to be added to
     * both calls and to the constructor.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> calendarDayCell(
            date,
            state1,
            state2,
            text,
            totalFee,
            settlementTime,
            modifier,
            action,
            p1 as Composer,
            changed,
        )
        else -> calendarDayCellRedesign(
            date,
            state1,
            state2,
            text,
            totalFee,
            settlementTime,
            modifier,
            action,
            p1 as Composer,
            changed,
        )
    }
}
