// Stand-in for WheelPickerCompose (com.commandiron.wheel_picker_compose, not served by any
// registry): WheelTimePicker and WheelDatePicker as working wheels (scrolling columns that snap to
// the centre row and report the value there), with only the parameters the app passes.
package com.commandiron.wheel_picker_compose

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.LocalDate
import java.time.LocalTime

private val RowHeight = 40.dp

@Composable
fun WheelTimePicker(startTime: LocalTime = LocalTime.now(), onSnappedTime: (LocalTime) -> Unit = {}) {
    var time by remember { mutableStateOf(startTime.withSecond(0).withNano(0)) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        WheelColumn(24, time.hour, { "%02d".format(it) }) { time = time.withHour(it); onSnappedTime(time) }
        Text(":", fontSize = 18.sp)
        WheelColumn(60, time.minute, { "%02d".format(it) }) { time = time.withMinute(it); onSnappedTime(time) }
    }
}

@Composable
fun WheelDatePicker(startDate: LocalDate = LocalDate.now(), onSnappedDate: (LocalDate) -> Unit = {}) {
    var date by remember { mutableStateOf(startDate) }
    val firstYear = startDate.year - 100
    fun update(next: LocalDate) { date = next; onSnappedDate(next) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The year wheel always spans 100 years either side of startDate's year (201 rows), and
        // this stub takes no yearsRange. The library's WheelDatePicker takes a yearsRange that
        // defaults to 1922..2122.
        WheelColumn(201, date.year - firstYear, { "${firstYear + it}年" }) { i ->
            val year = firstYear + i
            update(date.withDayOfMonth(1).withYear(year).let { it.withDayOfMonth(date.dayOfMonth.coerceAtMost(it.lengthOfMonth())) })
        }
        WheelColumn(12, date.monthValue - 1, { "${it + 1}月" }) { i ->
            val first = date.withDayOfMonth(1).withMonth(i + 1)
            update(first.withDayOfMonth(date.dayOfMonth.coerceAtMost(first.lengthOfMonth())))
        }
        WheelColumn(date.lengthOfMonth(), date.dayOfMonth - 1, { "${it + 1}日" }) { i -> update(date.withDayOfMonth(i + 1)) }
    }
}

/** One wheel: [count] rows, three visible, the centre one selected once scrolling stops. */
@Composable
private fun WheelColumn(count: Int, selected: Int, label: (Int) -> String, onSnapped: (Int) -> Unit) {
    val state = rememberLazyListState(selected.coerceIn(0, count - 1))
    val rowPx = with(LocalDensity.current) { RowHeight.toPx() }
    val snapped by rememberUpdatedState(onSnapped)
    val current by rememberUpdatedState(selected)
    LaunchedEffect(state, count) {
        if (state.firstVisibleItemIndex >= count) state.scrollToItem(count - 1)
        snapshotFlow { state.isScrollInProgress }.collect { scrolling ->
            if (!scrolling) {
                val index = (state.firstVisibleItemIndex + if (state.firstVisibleItemScrollOffset > rowPx / 2) 1 else 0)
                    .coerceIn(0, count - 1)
                if (index != current) snapped(index)
            }
        }
    }
    Box(Modifier.width(80.dp).height(RowHeight * 3), contentAlignment = Alignment.Center) {
        LazyColumn(
            state = state,
            flingBehavior = rememberSnapFlingBehavior(state),
            contentPadding = PaddingValues(vertical = RowHeight),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            items(count) { i ->
                Box(Modifier.height(RowHeight), contentAlignment = Alignment.Center) {
                    Text(label(i), fontSize = 18.sp, color = if (i == selected) Color.Black else Color.Gray)
                }
            }
        }
    }
}
