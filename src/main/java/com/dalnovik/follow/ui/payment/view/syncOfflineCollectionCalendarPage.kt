package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.network.model.response.OfflineCollectionCalendar
import java.time.LocalDate

private fun syncOfflineCollectionCalendarPage(
    pagerState: PagerState,
    center: Int,
    baseDate: LocalDate,
    maximum: LocalDate,
    onSelect: (String) -> Unit,
    monthMode: MutableState<Boolean>,
) {
    // Pages are counted relative to the center page; the offset moves the base date by months or weeks.
    val offset = pagerState.settledPage - center
    // Settled on the center page, so the date stays as is and no selection is sent.
    if (offset == 0) return
    val newDate = if (monthMode.value) {
        OfflineCollectionCalendar.moveMonth(baseDate, offset.toLong(), maximum)
    } else {
        // Week steps are clamped so paging forward never goes past the maximum date.
        baseDate.plusWeeks(offset.toLong()).coerceAtMost(maximum)
    }
    onSelect(newDate.toString())
}
