/*
 * Pager page content that draws one calendar page: class id 0 uses the original style and any
 * other id the redesigned one.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import java.time.LocalDate

class OfflineCollectionScreensLambda20(
    val index: Int,
    val startDate: LocalDate,
    val endDate: LocalDate,
    val state: MutableState<Any?>,
    val label: String,
    val selected: Set<Int>,
    val callback: Function1<Int, Unit>,
    val classId: Int
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    /**
     * All captured values, the PagerScope receiver, the page Int from the pager and the changed
     * flags are forwarded unchanged. Both targets take the same arguments in the same order.
     */
    override operator fun invoke(receiver: PagerScope, pageOffset: Int, composer: Composer, changed: Int): Unit {
        return when (this.classId) {
            0 -> {
                calendarPage(index, startDate, endDate, state, label, selected, callback, receiver, pageOffset, composer, changed)
            }
            else -> {
                redesignCalendarPage(index, startDate, endDate, state, label, selected, callback, receiver, pageOffset, composer, changed)
            }
        }
    }
}
