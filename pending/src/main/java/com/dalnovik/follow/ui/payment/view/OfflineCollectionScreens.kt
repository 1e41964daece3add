package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit

val OfflineRisk = Color(0xFFD97706)

val OfflineRiskBackground = Color(0xFFFFF4E5)

val OfflineDanger = Color(0xFFDC2626)

val OfflinePage = Color(0xFFF5F5F5)

@Composable
private fun OfflineCollectionCalendarView(
    selectedDate: String,
    todayDate: String,
    existingDates: Set<String>,
    onDateSelected: (String) -> Unit,
) {
    // A todayDate that cannot be parsed falls back to the device's current date.
    val today = runCatching { LocalDate.parse(todayDate) }.getOrElse { LocalDate.now() }
    // An unparsable selection falls back to today, and a future selection is clamped to today, so
    // the initial date is never after today.
    val initialDate = runCatching { LocalDate.parse(selectedDate) }.getOrElse { today }
        .let { if (it.isAfter(today)) today else it }
    // The pager can only reach back this many months, the current month included.
    val monthPageCount = 1000
    var showCalendar by rememberSaveable { mutableStateOf(false) }
    // Re-anchors on the selected date whenever the calendar is toggled or "today" changes.
    val anchorDate = remember(showCalendar, todayDate) { initialDate }

    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showCalendar = !showCalendar }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = anchorDate.toString(), modifier = Modifier.weight(1f))
        }
        if (showCalendar) {
            // This is never negative because the anchor is never after today. A value of 999 or
            // more lands on page 0 through the clamp below.
            val monthsBack = ChronoUnit.MONTHS.between(YearMonth.from(anchorDate), YearMonth.from(today)).toInt()
            val pagerState = rememberPagerState(
                initialPage = (monthPageCount - 1 - monthsBack).coerceAtLeast(0),
            ) { monthPageCount }
            // The last page is the current month; earlier pages go back one month each.
            HorizontalPager(state = pagerState) { page ->
                val month = YearMonth.from(today).minusMonths((monthPageCount - 1 - page).toLong())
                val firstDay = month.atDay(1)
                // dayOfWeek.value runs from 1 (Monday) to 7 (Sunday), so % 7 starts weeks on
                // Sunday. A month starting on Wednesday gets 3 leading days.
                val leadingDays = firstDay.dayOfWeek.value % 7
                val gridStart = firstDay.minusDays(leadingDays.toLong())
                // This is the ceiling of cells over 7. For 3 leading days and 31 days, (3 + 31 +
                // 6) / 7 = 5 weeks.
                val weekCount = (leadingDays + month.lengthOfMonth() + 6) / 7
                Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
                    repeat(weekCount) { week ->
                        Row {
                            repeat(7) { day ->
                                val date = gridStart.plusDays((week * 7 + day).toLong())
                                val key = date.toString()
                                OfflineDayCell(
                                    date,
                                    YearMonth.from(date) == month,
                                    date == initialDate,
                                    date == today,
                                    !date.isAfter(today),
                                    key in existingDates,
                                    Modifier.weight(1f),
                                ) {
                                    onDateSelected(key)
                                    // The calendar collapses after each pick.
                                    showCalendar = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
