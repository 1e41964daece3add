/*
 * Shows a modal bottom sheet for picking a date range, with four shortcut buttons above a
 * Monday-first month calendar. The sheet keeps its own selection state, seeded from the incoming
 * range, and reports changes through callbacks rather than owning the range. A shortcut tap
 * highlights its label and forwards that label unchanged. Tapping dates builds a range in two taps
 * and reports it once a second tap arrives. DateCell draws each calendar cell and colours it from
 * the range passed down to it.
 */
package com.dalnovik.follow.ui.statistics.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

@Composable
fun DateRangeBottomSheet(
    startDate: LocalDate?,
    endDate: LocalDate?,
    onShortcutClick: (String) -> Unit,
    onRangeSelected: (LocalDate?, LocalDate?) -> Unit,
    onDismissRequest: () -> Unit
) {
    // Skipping the partially expanded state makes the sheet open at full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The calendar always opens on the current month, whatever startDate is; only the arrow icons
    // change it.
    var currentMonth by remember { mutableStateOf(YearMonth.now()) }
    // These copies are seeded from the parameters on first composition only, because remember has
    // no keys; later parameter changes do not reset them.
    var selectedStart by remember { mutableStateOf(startDate) }
    var selectedEnd by remember { mutableStateOf(endDate) }

    val today = LocalDate.now()

    // Pre-select the shortcut that matches the incoming range, if any
    var selectedLabel by remember(startDate, endDate) {
        // Keyed on startDate and endDate, so the highlight is re-derived whenever the caller
        // passes a new range. "7日" matches six days before today through today, which is seven
        // days inclusive.
        mutableStateOf(
            when {
                startDate == null && endDate == null -> "全部"
                startDate == today && endDate == today -> "今日"
                startDate == today.minusDays(1) && endDate == today.minusDays(1) -> "昨日"
                startDate == today.minusDays(6) && endDate == today -> "7日"
                else -> null
            }
        )
    }

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        dragHandle = {}
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // A shortcut tap only highlights its label and passes the label to the caller; the
                // calendar selection is left as it is.
                listOf("今日", "昨日", "7日", "全部").forEach { label ->
                    PeriodButton(label, label == selectedLabel) {
                        selectedLabel = label
                        onShortcutClick.invoke(label)
                    }
                }
            }

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Changing the month only changes which grid is drawn; any selected dates are
                // kept.
                Icon(
                    imageVector = Icons.AutoMirrored.Default.KeyboardArrowLeft,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { currentMonth = currentMonth.minusMonths(1) },
                    tint = Color(0xFF9CA3AF)
                )
                Text(
                    "${currentMonth.year}年${currentMonth.monthValue}月",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Icon(
                    imageVector = Icons.AutoMirrored.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { currentMonth = currentMonth.plusMonths(1) },
                    tint = Color(0xFF9CA3AF)
                )
            }

            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                listOf(
                    DayOfWeek.MONDAY,
                    DayOfWeek.TUESDAY,
                    DayOfWeek.WEDNESDAY,
                    DayOfWeek.THURSDAY,
                    DayOfWeek.FRIDAY,
                    DayOfWeek.SATURDAY,
                    DayOfWeek.SUNDAY
                )
                    .forEach {
                        // Each header takes an equal weight so its column lines up with the
                        // weighted DateCells below it.
                        Box(
                            Modifier.weight(1f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                it.getDisplayName(TextStyle.SHORT, Locale.getDefault()),
                                color = Color(0xFF9CA3AF),
                                fontSize = 12.sp
                            )
                        }
                    }
            }

            Spacer(Modifier.height(8.dp))

            val firstDayOfMonth = currentMonth.atDay(1)
            val daysInMonth = currentMonth.lengthOfMonth()
            // Number of empty cells before day 1 in a Monday-first week
            val firstDayOfWeek = firstDayOfMonth.dayOfWeek.value - 1
            // This rounds up to whole weeks. If day 1 is a Wednesday, the offset is 2, and a
            // 31-day month gives (2 + 31 + 6) / 7 = 5 rows, or 35 cells.
            val totalCells = ((firstDayOfWeek + daysInMonth + 6) / 7) * 7

            Column(Modifier.fillMaxWidth()) {
                // The counter is shared across all rows and advances only when a real date cell is
                // emitted.
                var day = 1
                for (row in 0 until totalCells / 7) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        for (col in 0 until 7) {
                            val index = row * 7 + col
                            // Leading cells before the offset and trailing cells past the last day
                            // are null and render blank. With an offset of 2, indices 0 and 1 are
                            // empty and index 2 is day 1.
                            val cellDate = if (index < firstDayOfWeek || day > daysInMonth) null
                            else currentMonth.atDay(day++)
                            DateCell(Modifier.weight(1f), cellDate, startDate = selectedStart, endDate = selectedEnd) {
                                // Blank cells pass null; the callback ignores them.
                                it ?: return@DateCell

                                // The first tap only records the start and does not call
                                // onRangeSelected, so the caller sees nothing until a second tap.
                                if (selectedStart == null) {
                                    selectedStart = it
                                } else {
                                    // A later date becomes the end, and the start is kept. A tap
                                    // on the same or an earlier date collapses the range to that
                                    // single day. Both cases report the range.
                                    if (it.isAfter(selectedStart)) {
                                        selectedEnd = it
                                    } else {
                                        selectedStart = it
                                        selectedEnd = it
                                    }
                                    onRangeSelected.invoke(selectedStart, selectedEnd)
                                }
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * Draws one calendar cell as a circle. The selection endpoints get a solid fill and white text,
 * days between them get a light fill, and a null date gives a blank, unclickable cell.
 */
@Composable
private fun DateCell(
    modifier: Modifier,
    date: LocalDate?,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onDateClick: (LocalDate?) -> Unit
) {
    // Inclusive at both ends. The result is false for a blank cell or when either bound is null.
    val isInRange = date?.let {
        startDate != null && endDate != null &&
                !it.isBefore(startDate) && !it.isAfter(endDate)
    } ?: false

    // The result is true when the cell matches either bound, so a lone start date is still
    // highlighted before any end is chosen.
    val isStartOrEnd = date?.let {
        it == startDate || it == endDate
    } ?: false

    // The endpoint check comes first, so endpoints keep their solid fill even though they are also
    // in range.
    val bgColor = when {
        isStartOrEnd -> Color(0xFF3B82F6)
        isInRange -> Color(0xFFDBEAFE)
        else -> Color.Transparent
    }

    val textColor = when {
        // Blank cells draw no text anyway; the transparent colour only covers that case.
        date == null -> Color.Transparent
        isStartOrEnd -> Color.White
        else -> Color(0xFF111827)
    }

    // Padding is applied before clip, so neighbouring circles keep a gap. The 1:1 aspect ratio
    // keeps each cell square, so the circle clip stays round.
    Box(
        modifier = modifier
            .padding(2.dp)
            .aspectRatio(1f)
            .clip(CircleShape)
            .background(bgColor)
            .clickable(enabled = date != null) {
                // Runs only for real dates, since clickable is disabled when date is null.
                onDateClick(date)
            },
        contentAlignment = Alignment.Center
    ) {
        date?.let {
            Text(
                it.dayOfMonth.toString(),
                color = textColor,
                fontSize = 14.sp
            )
        }
    }
}
