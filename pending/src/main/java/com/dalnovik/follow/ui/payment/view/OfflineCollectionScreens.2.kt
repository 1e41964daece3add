package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.response.OfflineCollectionCalendar
import com.dalnovik.follow.theme.Primary
import java.time.LocalDate
import java.time.YearMonth
import kotlin.comparisons.minOf

/**
 * Monday-first headers; each takes weight(1f), so the seven columns line up with the seven equally
 * weighted day cells in every pager row.
 */
private val WeekDays = listOf("一", "二", "三", "四", "五", "六", "日")

/** 日历卡片内容：标题栏（可切换周历/月历）、星期行和可左右翻页的日期区。 */
@Composable
private fun ColumnScope.OfflineCollectionCalendarCardContent(
    expanded: MutableState<Boolean>,
    initialPage: Int,
    startDate: LocalDate,
    maxDate: LocalDate,
    onDateClick: (LocalDate) -> Unit,
    shownDate: LocalDate,
    selectedKey: String,
    scheduledKeys: Set<String>
) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start // 日历内容（星期行 + 日期区）水平贴左
    ) {
        // The whole header row toggles between week and month view; the 44dp minimum height keeps
        // the tap target usable.
        Row(
            Modifier.fillMaxWidth().heightIn(min = 44.dp)
                .clickable { expanded.value = !expanded.value }.padding(horizontal = 16.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) {
            // The title follows shownDate from the caller, not the page currently visible in the
            // pager.
            Text(
                "${shownDate.year}年${shownDate.monthValue}月",
                fontWeight = FontWeight.SemiBold
            )
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text(if (expanded.value) "收起" else "展开月历", color = Primary, fontSize = 13.sp)
                Icon(
                    if (expanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    if (expanded.value) "切换为周历" else "切换为月历",
                    tint = Primary
                )
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            WeekDays.forEach {
                Text(
                    it,
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF64748B),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // 周历/月历切换时重建翻页状态
        key(expanded.value) {
            val pagerState = androidx.compose.foundation.pager.rememberPagerState(
                initialPage = initialPage,
                pageCount = { OfflineCollectionPagerPageCount })
            // Keyed on settledPage, so it fires once per completed swipe rather than during the
            // drag. Page initialPage always maps to startDate, so an offset of 0 skips the
            // callback and the current date is not reported back again.
            LaunchedEffect(pagerState.settledPage) {
                // 翻页停稳后，把新页对应的日期回传给外部
                val offset = (pagerState.settledPage - initialPage).toLong()
                if (offset != 0L) {
                    // The clamping here must match OfflinePagerPage, so the reported date is the
                    // one the settled page shows. For example, with startDate two weeks before
                    // maxDate, an offset of 3 weeks yields maxDate.
                    val target = if (expanded.value) OfflineCollectionCalendar.moveMonth(
                        startDate,
                        offset,
                        maxDate
                    ) else minOf(startDate.plusWeeks(offset), maxDate)
                    onDateClick(target)
                }
            }
            HorizontalPager(
                pagerState, Modifier.fillMaxWidth()
            ) { page ->
                OfflinePagerPage(
                    initialPage,
                    startDate,
                    maxDate,
                    expanded,
                    selectedKey,
                    scheduledKeys,
                    onDateClick,
                    page
                )
            }
        }
    }
}

@Composable
private fun OfflinePagerPage(
    initialPage: Int,
    startDate: LocalDate,
    maxDate: LocalDate,
    expanded: MutableState<Boolean>,
    selectedKey: String,
    scheduledKeys: Set<String>,
    onDateClick: (LocalDate) -> Unit,
    page: Int
) {
    // Pages are offsets from the anchor: page initialPage+2 is two months or two weeks after
    // startDate, clamped to maxDate.
    val offset = page - initialPage
    val shownDate = if (expanded.value) OfflineCollectionCalendar.moveMonth(
        startDate,
        offset.toLong(),
        maxDate
    ) else startDate.plusWeeks(offset.toLong()).let { if (it > maxDate) maxDate else it }
    val days = if (expanded.value) OfflineCollectionCalendar.month(shownDate) else OfflineCollectionCalendar.week(shownDate)
    Column(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Cells are laid out in rows of seven under the weekday headers.
        days.chunked(7).forEach { row ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Selected and scheduled checks use the ISO yyyy-MM-dd string from
                // LocalDate.toString(). Dates after maxDate are flagged off. In week view every
                // cell counts as in-month.
                row.forEach { date ->
                    OfflineDayCell(
                        date,
                        date.toString() == selectedKey,
                        date == maxDate,
                        scheduledKeys.contains(date.toString()),
                        date <= maxDate,
                        !expanded.value || YearMonth.from(date) == YearMonth.from(shownDate),
                        Modifier.weight(1f)
                    ) { onDateClick(date) }
                }
            }
        }
    }
}
