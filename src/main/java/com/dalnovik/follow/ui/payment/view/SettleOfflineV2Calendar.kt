package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.dalnovik.follow.network.model.response.OfflineCollectionCalendar
import java.time.LocalDate

internal suspend fun settleOfflineV2Calendar(
    pagerState: PagerState,
    baseDate: LocalDate?,
    maximum: LocalDate?,
    onSelect: (String) -> Unit,
    monthMode: State<Boolean>
) {
    // Page 1000 is the pager's centre; the distance from it is the number of months or weeks to move.
    val offset = (pagerState.settledPage - 1000).toLong()
    // Settling on the centre page selects nothing. For example, settled page 998 gives offset -2.
    if (offset != 0L) {
        val nextDate = if (monthMode.value) {
            // Once the pager has moved off centre, both dates must be non-null, or this throws
            // NullPointerException.
            OfflineCollectionCalendar.moveMonth(baseDate!!, offset, maximum!!)
        } else {
            OfflineCollectionCalendar.moveWeek(baseDate!!, offset, maximum!!)
        }
        onSelect(nextDate.toString())
    }
}
