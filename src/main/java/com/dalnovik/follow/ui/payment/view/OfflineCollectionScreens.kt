/*
 * Renders the offline-collection screens: a home section of entry cards, a daily settle screen
 * with a calendar, a summary and a confirm step, and a register screen for one amount and one pay
 * method. Each route collects its view model's state with collectAsState, draws from it, and sends
 * taps, edits and dialog choices back as view model calls, so the message dialogs follow that
 * state. One calendar builds its own Sunday-first month grid on a pager that ends at today's
 * month. The other shows week or month pages counted from an initial page. Both draw each day
 * through OfflineDayCell.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.response.OfflineCollectionCalendar
import com.dalnovik.follow.network.model.response.OfflineCollectionDetailsResponse
import com.dalnovik.follow.network.model.response.OfflineCollectionMoney
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionDailyViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionHomeViewModel
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterState
import com.dalnovik.follow.ui.payment.viewmodel.OfflineCollectionRegisterViewModel
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import kotlin.comparisons.minOf
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel

/**
 * Amber accent for what is still to be settled: the settle button, the pending amount in the
 * summary, pending day text, dots and rings, and the pending home card's icon and caption.
 */
val OfflineRisk = Color(0xFFD97706)

/**
 * Fill for pending day cells that are not selected, and for the pending card on the home section.
 */
val OfflineRiskBackground = Color(0xFFFFF4E5)

val OfflineDanger = Color(0xFFDC2626)

/**
 * Page background behind the Scaffold content of both the daily route and the register route.
 */
val OfflinePage = Color(0xFFF5F5F5)

/**
 * Collapsible month calendar that works on ISO "yyyy-MM-dd" strings. The header row shows the
 * anchored date and opens or closes a pager of month grids. Tapping an enabled day reports its
 * string and closes the grid. Days after today are drawn but cannot be tapped, and days listed in
 * existingDates get the pending look.
 */
@Composable
internal fun OfflineCollectionCalendarView(
    selectedDate: String,
    todayDate: String,
    existingDates: Set<String>,
    onDateSelected: (String) -> Unit,
) {
    // A todayDate that cannot be parsed falls back to the device's current date, so a bad string
    // never throws here.
    val today = runCatching { LocalDate.parse(todayDate) }.getOrElse { LocalDate.now() }
    // An unparseable selection falls back to today, and a future one is clamped to today. For
    // example, a selected day next month is anchored on today, which keeps the pager from needing
    // a month after its last page.
    val initialDate = runCatching { LocalDate.parse(selectedDate) }.getOrElse { today }
        .let { if (it.isAfter(today)) today else it }
    // Number of month pages. Page 999 is the current month, so up to 999 earlier months can be
    // browsed.
    val monthPageCount = 1000
    // rememberSaveable keeps the open or closed state across configuration changes and saved-state
    // restoration.
    var showCalendar by rememberSaveable { mutableStateOf(false) }
    // Re-anchors on the selected date whenever the calendar is toggled or "today" changes.
    val anchorDate = remember(showCalendar, todayDate) { initialDate }

    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        // The whole header row is the toggle. Its text is anchorDate, which only moves when
        // showCalendar or todayDate changes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { showCalendar = !showCalendar }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = anchorDate.toString(), modifier = Modifier.weight(1f))
        }
        // The pager and its state exist only while the grid is open, so every reopening starts
        // again on the anchored month.
        if (showCalendar) {
            // Counts whole months from the anchored month to today's month, e.g. 3 when the anchor
            // is three months back. The initial page is then 1000 - 1 - 3 = 996, and
            // coerceAtLeast(0) keeps the page valid for an anchor more than 999 months back.
            val monthsBack = ChronoUnit.MONTHS.between(YearMonth.from(anchorDate), YearMonth.from(today)).toInt()
            val pagerState = rememberPagerState(
                initialPage = (monthPageCount - 1 - monthsBack).coerceAtLeast(0),
            ) { monthPageCount }
            // The last page is the current month; earlier pages go back one month each.
            HorizontalPager(state = pagerState) { page ->
                val month = YearMonth.from(today).minusMonths((monthPageCount - 1 - page).toLong())
                val firstDay = month.atDay(1)
                // dayOfWeek.value runs from Monday = 1 to Sunday = 7, and % 7 turns Sunday into 0,
                // so rows start on Sunday. A month whose first day is a Wednesday gets 3 leading
                // days from the month before.
                val leadingDays = firstDay.dayOfWeek.value % 7
                val gridStart = firstDay.minusDays(leadingDays.toLong())
                // Ceiling of the filled cells over seven. With 3 leading days and a 31-day month,
                // (3 + 31 + 6) / 7 = 5 rows.
                val weekCount = (leadingDays + month.lengthOfMonth() + 6) / 7
                Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
                    repeat(weekCount) { week ->
                        Row {
                            repeat(7) { day ->
                                val date = gridStart.plusDays((week * 7 + day).toLong())
                                // The ISO string is both the lookup key for existingDates and the
                                // value handed to onDateSelected.
                                val key = date.toString()
                                // Positional flags, in parameter order: selected when equal to the
                                // clamped initial date; today; pending when listed; clickable up
                                // to today; and the in-current-month test. That last test goes
                                // into the isOverdue parameter and greys out days from
                                // neighbouring months.
                                OfflineDayCell(
                                    date,
                                    date == initialDate,
                                    date == today,
                                    key in existingDates,
                                    !date.isAfter(today),
                                    YearMonth.from(date) == month,
                                    Modifier.weight(1f),
                                ) {
                                    // The selection is reported before the grid closes. Closing
                                    // flips showCalendar, so anchorDate is recomputed from the
                                    // initialDate of that recomposition.
                                    onDateSelected(key)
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


/** Pages of the week/month pager; the start date sits on the middle page. */
private const val OfflineCollectionPagerPageCount = 1000

/**
 * Monday-first column headers. Each of the seven cells takes weight 1f so they line up with the
 * seven-cell rows drawn by OfflinePagerPage under the same 8 dp side padding.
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
    // Draws the body of the switchable calendar: a header that toggles the caller-owned expanded
    // flag between week and month mode, the weekday row, and a pager whose pages are offsets from
    // initialPage around startDate. Both a settled swipe and a day tap go out through onDateClick.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start // 日历内容（星期行 + 日期区）水平贴左
    ) {
        // Tapping anywhere on the header flips expanded. Because the pager below is keyed on that
        // value, switching modes also rebuilds the pager on initialPage.
        Row(
            Modifier.fillMaxWidth().heightIn(min = 44.dp)
                .clickable { expanded.value = !expanded.value }.padding(horizontal = 16.dp),
            Arrangement.SpaceBetween,
            Alignment.CenterVertically
        ) {
            // The title follows shownDate as passed in, not the page the pager currently shows.
            Text(
                "${shownDate.year}年${shownDate.monthValue}月",
                fontWeight = FontWeight.SemiBold
            )
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The label names what a tap will do: expand to the month view, or collapse back.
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
            // Created fresh inside the key block, so after each mode switch the pager starts on
            // initialPage again and earlier swipes are forgotten.
            val pagerState = androidx.compose.foundation.pager.rememberPagerState(
                initialPage = initialPage,
                pageCount = { OfflineCollectionPagerPageCount })
            // Keyed on settledPage, so the effect runs once on entry and again each time a swipe
            // comes to rest. A drag that has not settled changes nothing.
            LaunchedEffect(pagerState.settledPage) {
                // 翻页停稳后，把新页对应的日期回传给外部
                val offset = (pagerState.settledPage - initialPage).toLong()
                // A zero offset is skipped, so the first run and a swipe back to the starting page
                // send no callback.
                if (offset != 0L) {
                    // Settling two pages to the right in week mode gives offset 2 and a target of
                    // startDate plus two weeks, capped at maxDate. In month mode the same offset
                    // and maxDate go to OfflineCollectionCalendar.moveMonth.
                    val target = if (expanded.value) OfflineCollectionCalendar.moveMonth(
                        startDate,
                        offset,
                        maxDate
                    ) else minOf(startDate.plusWeeks(offset), maxDate)
                    // This is the same callback used for day taps, so settling on a page also
                    // selects that page's date.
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
    // Pages count from initialPage. For example, initialPage - 1 in week mode shows the week of
    // startDate minus one week, and initialPage + 1 in month mode asks moveMonth for one month on.
    val offset = page - initialPage
    // In week mode, dates past maxDate are cut back to maxDate, so every page beyond it shows
    // maxDate's week. In month mode, maxDate is passed on to moveMonth.
    val shownDate = if (expanded.value) OfflineCollectionCalendar.moveMonth(
        startDate,
        offset.toLong(),
        maxDate
    ) else startDate.plusWeeks(offset.toLong()).let { if (it > maxDate) maxDate else it }
    // Whatever list OfflineCollectionCalendar returns is laid out seven cells to a row by
    // chunked(7) below.
    val days = if (expanded.value) OfflineCollectionCalendar.month(shownDate) else OfflineCollectionCalendar.week(shownDate)
    Column(Modifier.padding(horizontal = 8.dp, vertical = 4.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        days.chunked(7).forEach { row ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Flags, in parameter order: selected when the ISO string equals selectedKey;
                // today when the date is maxDate; pending when listed in scheduledKeys; clickable
                // up to maxDate; and isOverdue. isOverdue is true for every week-mode day, but in
                // month mode only for shownDate's own month, so spill-over days in the month grid
                // turn grey.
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


/**
 * Daily settle screen. It refreshes on entry, shows the calendar and the day's summary under a
 * title bar, and offers a bottom button that asks for confirmation before calling supplement. A
 * second dialog shows any view model message until clearMessage is called.
 */
@Composable
fun OfflineCollectionDailyRoute(
    model: OfflineCollectionDailyViewModel = koinViewModel()
) {
    // The State object is passed to dailyContent as is, while this function reads through the
    // state delegate below.
    val stateHolder = model.state.collectAsState()
    val state by stateHolder
    // Whether the settle confirmation dialog is shown
    var confirm by remember { mutableStateOf(false) }
    // Keyed on Unit, so refresh() runs once each time this route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.refresh() }
    // While details is null, the code below treats the day as having nothing to settle.
    val details = state.details
    Scaffold(
        topBar = { AppTitleBar(title = "线下收款日清", onBack = model::navigateBack) },
        bottomBar = {
            Box(Modifier.fillMaxWidth().background(Color.White).padding(12.dp)) {
                // Enabled only when no load or settle is running and there is at least one unpaid
                // record. A null details counts as 0 and keeps the button off.
                Button(
                    onClick = { confirm = true },
                    enabled = !state.loading && !state.settling && (details?.unpaidCount ?: 0) > 0,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 50.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = OfflineRisk)
                ) { Text(if (state.settling) "提交中" else "提交日清结果") }
            }
        },
        containerColor = OfflinePage
    ) { padding ->
        // The calendar, the day's summary and, after a failed load, a retry row.
        dailyContent(stateHolder, model, details, padding)
    }
    // The dialog needs details for its count and amount, so it stays hidden while details is null,
    // even if confirm is true.
    if (confirm && details != null) {
        // The confirm button closes the dialog before calling supplement, and it is disabled while
        // a settle is already running.
        AlertDialog(
            onDismissRequest = { confirm = false },
            confirmButton = {
                TextButton(onClick = { confirm = false; model.supplement() }, enabled = !state.settling) { Text("确认提交") }
            },
            dismissButton = { TextButton(onClick = { confirm = false }) { Text("取消") } },
            title = { Text("确认提交日清结果") },
            text = { Text("将结清 ${state.selectedDate} 的 ${details.unpaidCount} 笔待补缴记录，共 ${OfflineCollectionMoney.display(details.unpaidAmount)}。提交前请核对金额和笔数。") }
        )
    }
    // The view model owns this dialog's visibility: it stays up until clearMessage removes the
    // message, whether the user taps outside or taps the button.
    state.message?.let { msg ->
        AlertDialog(
            onDismissRequest = model::clearMessage,
            confirmButton = { TextButton(onClick = model::clearMessage) { Text("知道了") } },
            title = { Text("处理提示") },
            text = { Text(msg) }
        )
    }
}


/**
 * 线下收款登记页。
 *
 * 中文注释：负责收集操作员输入并展示提交结果。
 */
@Composable
fun OfflineCollectionRegisterRoute(
    model: OfflineCollectionRegisterViewModel = koinViewModel(),
) {
    // Register screen. It focuses the amount field on entry and submits through the bottom button.
    // After a registration it shows a dialog with the time and message that either restarts entry
    // or leaves. The State object goes to the content composable, while reads here go through the
    // delegate.
    val stateHolder = model.state.collectAsState()
    val state by stateHolder
    // One requester shared by the amount field, the entry effect and the success dialog.
    // Remembering it keeps it tied to the same field across recompositions.
    val amountFocusRequester = remember { FocusRequester() }
    // May be null, so it is only used through safe calls.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Runs once per entry into composition and requests focus four times, 120 ms apart, so a later
    // request can still take effect if an earlier one comes before the field is ready.
    LaunchedEffect(Unit) {
        // 中文注释：进入页面第一件事就是输入金额。
        repeat(4) {
            amountFocusRequester.requestFocus()
            delay(120)
        }
    }

    Scaffold(
        topBar = {
            AppTitleBar(title = "线下收款登记", onNavigationClick = model::navigateBack)
        },
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(8.dp)
                    .background(Color.White)
                    .imePadding()
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Enabled only while no submit is running and parseFen returns a value for the
                // current text. The bar's imePadding keeps this button above the on-screen
                // keyboard.
                Button(
                    onClick = model::submit,
                    enabled = !state.submitting && OfflineCollectionMoney.parseFen(state.amount) != null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Primary,
                        contentColor = Color.White,
                        disabledContainerColor = Primary.copy(alpha = 0.45f),
                        disabledContentColor = Color.White,
                    ),
                ) {
                    Text("立即登记")
                }
            }
        },
        containerColor = OfflinePage,
    ) { insets ->
        OfflineCollectionRegisterContent(model, stateHolder, amountFocusRequester, insets)
    }

    // Read into a local so the smart cast to non-null holds inside the dialog lambdas.
    val successDate = state.successDate
    // The success dialog needs both a success date and a message. A message on its own falls
    // through to the plain dialog below.
    if (successDate != null && state.message != null) {
        // An empty onDismissRequest means tapping outside or pressing back does not close the
        // dialog. Only the two buttons do: confirm restarts through continueRegistration,
        // refocuses the amount field and shows the keyboard, while the other navigates back.
        AlertDialog(
            onDismissRequest = {},
            title = { Text("收款登记已生效") },
            text = {
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // formatToMinutes cuts the value to 16 characters, so a 19-character
                    // "yyyy-MM-dd HH:mm:ss" timestamp loses its seconds.
                    Text(formatToMinutes(successDate))
                    Text(state.message.orEmpty())
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        model.continueRegistration()
                        amountFocusRequester.requestFocus()
                        keyboardController?.show()
                    },
                ) { Text("点击确定") }
            },
            dismissButton = {
                TextButton(onClick = model::navigateBack) { Text("返回") }
            },
        )
    } else {
        // Local copy for the same smart cast. This branch covers any message that arrives without
        // a success date.
        val message = state.message
        if (message != null) {
            AlertDialog(
                onDismissRequest = model::clearMessage,
                title = { Text("提示") },
                text = { Text(message) },
                confirmButton = {
                    TextButton(onClick = model::clearMessage) { Text("我知道了") }
                },
            )
        }
    }
}


/**
 * Lays out the register form as a LazyColumn with two items, the amount card and the pay-method
 * card. Every value is read from uiState.value inside the item lambdas, and every edit goes to the
 * view model. The field therefore shows whatever the view model stores after each edit.
 */
@Composable
fun OfflineCollectionRegisterContent(
    model: OfflineCollectionRegisterViewModel,
    uiState: State<OfflineCollectionRegisterState>,
    focusRequester: FocusRequester,
    contentPadding: PaddingValues
) {

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item {
            OfflineRegisterCard {
                Text("收款金额", color = TextColor333, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(58.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("¥", color = TextColor333, fontSize = 34.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.width(12.dp))
                // Controlled field: each keystroke goes to updateAmount, and the text shown is
                // what the state holds afterwards. The decimal keyboard is only a hint, so the
                // text must still pass parseFen before submit is enabled.
                BasicTextField(
                            value = uiState.value.amount,
                            onValueChange = model::updateAmount,
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .focusRequester(focusRequester),
                            textStyle = TextStyle(
                                color = TextColor333,
                                fontSize = 38.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.End
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                            singleLine = true,
                            cursorBrush = SolidColor(Primary),
                            decorationBox = { innerTextField ->
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.CenterEnd
                                ) {
                                    // The grey "0.00" placeholder is drawn under the real text
                                    // only while the amount is empty. Both are end-aligned so they
                                    // line up.
                                    if (uiState.value.amount.isEmpty()) {
                                        Text(
                                            text = "0.00",
                                            modifier = Modifier.fillMaxWidth(),
                                            color = Color(0xFFC0C0C0),
                                            fontSize = 38.sp,
                                            fontWeight = FontWeight.Bold,
                                            textAlign = TextAlign.End
                                        )
                                    }
                                    innerTextField()
                                }
                            }
                        )
                    // The button appears only while there is text. It empties the amount through
                    // updateAmount, so the view model stays the source of the text.
                    if (uiState.value.amount.isNotEmpty()) {
                        IconButton(onClick = {
                            model.updateAmount("")
                        }, modifier = Modifier.size(44.dp)) {
                            Icon(Icons.Default.Close, contentDescription = "关闭键盘", tint = TextColor333)
                        }
                    }
                }
                // Guidance text only. On this screen, the submit button is gated solely by
                // parseFen's result and the submitting flag.
                Text("单笔金额 0.01～99,999.99 元，最多两位小数", color = TextColor999, fontSize = 12.sp)
            }
        }
        item {
            // Uses 16 dp between the title and the option row, instead of the card's default 12
            // dp.
            OfflineRegisterCard(16.dp) {
                OfflinePayMethodSection(model, uiState)
            }
        }
    }
}


// Pay-method section of the register card: a title and one option per pay method.
@Composable
private fun ColumnScope.OfflinePayMethodSection(
    model: OfflineCollectionRegisterViewModel,
    state: State<OfflineCollectionRegisterState>
) {
    Text("收款方式", color = TextColor333, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Pay-method codes 2, 1 and 3, shown in that order and sent to selectPayMethod on tap. An
        // option is selected when its code equals state.payMethod, so at most one is highlighted.
        listOf(
            2 to "微信",
            1 to "支付宝",
            3 to "现金"
        ).forEach { (payMethod, label) ->
            OfflinePaymentMethodOption(
                payMethod,
                label,
                state.value.payMethod == payMethod,
                { model.selectPayMethod(payMethod) }
            )
        }
    }
}

@Composable
private fun LazyItemScope.OfflineRegisterCurrentInfo(state: State<OfflineCollectionRegisterState>) {
    // One centred line naming the collector, store and scenic area from the state, joined by
    // middle dots.
    Text(
        "当前：${state.value.collectorName} · ${state.value.storeName} · ${state.value.scenicName}",
        color = TextColor999,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun OfflineRegisterContinueButton(
    model: OfflineCollectionRegisterViewModel,
    keyboardController: SoftwareKeyboardController?,
    focusRequester: FocusRequester
) {
    // Repeats the success dialog's confirm steps: restart through continueRegistration, then
    // refocus the amount field and raise the keyboard if a controller exists.
    TextButton(
        onClick = {
            model.continueRegistration()
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    ) {
        Text("继续登记")
    }
}

@Composable
private fun OfflineRegisterOpenDayButton(model: OfflineCollectionRegisterViewModel) {
    // Hands navigation to the view model's openRegisteredDay.
    TextButton(onClick = model::openRegisteredDay) {
        Text("查看当日登记")
    }
}

// Amounts of the last registration; missing values show a dash.
@Composable
private fun OfflineRegisterSuccessText(state: State<OfflineCollectionRegisterState>) {
    // Each of the three nullable amounts goes through OfflineCollectionMoney.display when present
    // and becomes a dash when null.
    val successAmount = state.value.successAmount?.let { OfflineCollectionMoney.display(it) } ?: "—"
    val todayTotalAmount = state.value.todayTotalAmount?.let { OfflineCollectionMoney.display(it) } ?: "—"
    val todayPendingAmount = state.value.todayPendingAmount?.let { OfflineCollectionMoney.display(it) } ?: "—"
    Text(
        "本次登记 $successAmount\n今日累计线下收款 $todayTotalAmount\n今日待补缴 $todayPendingAmount"
    )
}

/**
 * Day summary with three columns: registered amount, record count, and pending amount in the risk
 * colour. A null response shows display("0") for both amounts and "0 笔" for the count.
 */
@Composable
internal fun OfflineDailySummaryCard(
    data: OfflineCollectionDetailsResponse?
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = Color.White),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "本日汇总",
                fontWeight = FontWeight.SemiBold
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // SpaceBetween puts the outer values at the edges and spreads the three with equal
                // gaps.
                SummaryValue(
                    title = "登记金额",
                    value = OfflineCollectionMoney.display(data?.totalAmount ?: "0")
                )
                SummaryValue(
                    title = "登记笔数",
                    value = "${data?.collectCount ?: 0} 笔"
                )
                SummaryValue(
                    title = "待补缴",
                    value = OfflineCollectionMoney.display(data?.unpaidAmount ?: "0"),
                    valueColor = OfflineRisk
                )
            }
        }
    }
}



/**
 * Draws one calendar day as a circle holding the day number, plus an optional pending dot. Taps
 * are gated by isClickable, and colours are chosen in the order below.
 */
@Composable
private fun OfflineDayCell(date: LocalDate, isSelected: Boolean, isToday: Boolean, isPending: Boolean, isClickable: Boolean, isOverdue: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // Selection wins over pending. A selected pending day gets the Primary fill and keeps its
    // pending look only through the ring and the dot.
    val background = when { isSelected -> Primary; isPending -> OfflineRiskBackground; else -> Color.Transparent }
    // Checked in order. Selected days are white. Otherwise, only a clickable day with isOverdue
    // set gets a dark colour, amber if it is pending. Every other day is light grey, which with
    // the flags callers pass means future days and days outside the shown month.
    val contentColor = when {
        isSelected -> Color.White
        isClickable && isOverdue && isPending -> OfflineRisk
        isClickable && isOverdue -> Color(0xFF334155)
        else -> Color(0xFFCBD5E1)
    }
    // Spoken label: date, then today / selected / pending markers joined by a full-width comma.
    val a11yLabel = buildList {
        // The label starts with the month and day. For a selected pending day it then reads 已选中
        // and 待补缴, joined by the full-width comma.
        add("${date.monthValue}月${date.dayOfMonth}日")
        if (isToday) add("今天")
        if (isSelected) add("已选中")
        if (isPending) add("待补缴")
    }.joinToString("，")
    // Padding comes before clip and background, so the circle sits 2 dp inside the cell. The amber
    // ring appears only on selected pending days. With enabled false, clickable ignores taps while
    // the spoken label stays.
    Box(modifier = modifier.heightIn(min = 44.dp).padding(2.dp).clip(CircleShape).background(background)
        .then(if (isSelected && isPending) Modifier.border(2.dp, OfflineRisk, CircleShape) else Modifier)
        .clickable(enabled = isClickable, onClick = onClick)
        .semantics { contentDescription = a11yLabel },
        contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            // Bold marks both the selected day and the day flagged as today.
            Text(text = "${date.dayOfMonth}", color = contentColor, fontSize = 14.sp, fontWeight = if (isSelected || isToday) FontWeight.SemiBold else FontWeight.Normal)
            // The pending dot turns white on the selected fill so it stays visible on Primary.
            if (isPending) Box(modifier = Modifier.padding(top = 2.dp).size(4.dp)
                .background(if (isSelected) Color.White else OfflineRisk, CircleShape))
        }
    }
}

/**
 * 线下收款区域 on the collection page: today's registrations, the earliest day still to settle
 * (only while one is pending) and the register entry, from the scenic area's statistics.
 */
@Composable
fun OfflineCollectionHomeSection(
    modifier: Modifier = Modifier,
    model: OfflineCollectionHomeViewModel = koinViewModel(),
) {
    // Home entry cards. The section refreshes on entering composition and builds up to three cards
    // from the statistics, each sending its tap to a view model navigation call.
    val state by model.state.collectAsState()
    LaunchedEffect(Unit) { model.refresh() }
    val statistics = state.statistics
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Without today's statistics, the card shows the error text if there is one, and otherwise
        // "暂无数据".
        OfflineHomeCard(
            title = "今日线下收款",
            detail = statistics?.today?.let { "${it.collectCount} 笔 · 待补缴 ${OfflineCollectionMoney.display(it.unpaidAmount)}" } ?: (state.error ?: "暂无数据"),
            caption = "查看",
            onClick = model::openToday,
        )
        val pending = statistics?.pending
        // The pending card appears only when pending statistics exist with at least one date. The
        // first entry of dates is the one labelled earliest.
        if (pending != null && pending.dates.isNotEmpty()) {
            OfflineHomeCard(
                title = "待补缴 ${pending.dateCount} 天",
                detail = "最早 ${pending.dates.first().date} · 共 ${OfflineCollectionMoney.display(pending.amount)}",
                caption = "去补缴",
                cardColor = OfflineRiskBackground,
                iconColor = OfflineRisk,
                onClick = model::openEarliestPending,
            )
        }
        // The register card is always shown and takes nothing from the statistics.
        OfflineHomeCard(title = "线下收款登记", detail = "登记后计入今日待补缴，不生成订单", caption = "登记", onClick = model::openRegistration)
    }
}

@Composable
private fun OfflineHomeCard(
    title: String,
    detail: String,
    caption: String,
    cardColor: Color = Color.White,
    iconColor: Color = Primary,
    onClick: () -> Unit,
) {
    // The whole card is the click target. Merged semantics give it one spoken description built
    // from title, detail and caption, and both icons have null descriptions.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 86.dp)
            .semantics(mergeDescendants = true) { contentDescription = "$title，$detail，$caption。点击进入对应流程" },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = cardColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.CalendarMonth, contentDescription = null, modifier = Modifier.size(30.dp), tint = iconColor)
            Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(text = title, color = Color(0xFF111827), fontWeight = FontWeight.SemiBold)
                Text(text = detail, color = Color(0xFF64748B), fontSize = 13.sp)
            }
            // The caption and the arrow take iconColor, so the pending card's amber carries
            // through to them.
            Text(text = caption, color = iconColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = iconColor)
        }
    }
}


// ─── Private sub-composables ──────────────────────────────────────────────────

/** 线下收款方式选择项（微信 / 支付宝 / 现金）。 */
@Composable
private fun RowScope.OfflinePaymentMethodOption(
    type: Int,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // One shape instance serves clip, background and border, so the fill and the selection border
    // share the same corners.
    val shape = RoundedCornerShape(10.dp)
    // selectable with the radio-button role reports the option and its selected state to
    // accessibility, and the label becomes its spoken description.
    Column(
        modifier = Modifier
            .weight(1f)
            .height(64.dp)
            .clip(shape)
            .background(if (selected) Color(0xFFEEF5FF) else Color(0xFFF4F4F4))
            .then(
                if (selected) {
                    // The 1.5 dp Primary border marks only the selected option.
                    Modifier.border(1.5.dp, Primary, shape)
                } else {
                    Modifier
                },
            )
            .selectable(
                selected = selected,
                onClick = onClick,
                role = Role.RadioButton,
            )
            .semantics {
                contentDescription = label
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            painter = painterResource(
                when (type) {
                    1 -> R.drawable.ic_offline_payment_alipay_official
                    3 -> R.drawable.ic_offline_payment_cash
                    else -> R.drawable.ic_offline_payment_wechat_official
                },
            ),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(
            text = label,
            fontSize = 14.sp,
            color = if (selected) Primary else TextColor666,
            fontWeight = FontWeight.Medium,
        )
    }
}

/** 线下收款登记的卡片容器。 */
@Composable
private fun OfflineRegisterCard(
    verticalSpacing: Dp = 12.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Flat white card with 24 dp padding. verticalSpacing sets the gap between whatever content
    // the caller places in it.
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(verticalSpacing),
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}

/** 汇总区的数值展示（数值在上，标题在下）。 */
@Composable
private fun SummaryValue(
    title: String,
    value: String,
    valueColor: Color = Color(0xFF111827),
) {
    // Value on top and a smaller grey title below, both centred in the column.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = value,
            color = valueColor,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = title,
            color = Color(0xFF64748B),
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 3.dp),
        )
    }
}

/** "yyyy-MM-dd HH:mm:ss" shown to the minute; a plain date stays as it is. */
private fun formatToMinutes(value: String): String = value.take(16)
