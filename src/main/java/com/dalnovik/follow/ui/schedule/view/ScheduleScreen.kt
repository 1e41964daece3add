/*
 * Shows a schedule page with a month calendar that marks days with schedules, a month switcher,
 * and a list of schedule cards or an empty message. ScheduleRoute collects five StateFlows from
 * ScheduleViewModel and passes their values and the model's handlers into the stateless
 * ScheduleScreen, so state lives in the view model and the screen only reports taps back.
 * ScheduleScreen stacks the month switcher, CalendarView (which uses CalendarMonthGrid) and the
 * card list. ScheduleCard picks its colours through getOrderStatusColor. The previews call
 * ScheduleScreen directly with fixed data and no view model.
 */
package com.dalnovik.follow.ui.schedule.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.ext.debounced
import com.dalnovik.follow.network.model.entity.ScheduleEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.theme.TextColor999
import com.dalnovik.follow.ui.schedule.viewmodel.ScheduleViewModel
import com.dalnovik.follow.utils.DebounceClickHandler
import org.koin.androidx.compose.koinViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Preview
@Composable
private fun PreviewScheduleScreen1() {
    // The TypeToken subclass keeps the generic list type at runtime, which Gson needs here because
    // List<ScheduleEntity> alone loses its element type to erasure.
    val type = object : TypeToken<MutableList<ScheduleEntity?>?>() {}.type

    val json =
        "[{\"id\":7,\"scenic_id\":95,\"photog_uid\":185,\"name\":\"2333\",\"remark\":\"233333\",\"schedule_date\":\"2025-06-13\",\"start_time\":\"04:00:00\",\"end_time\":\"10:11:00\",\"order_number\":null,\"created_at\":\"2025-06-13 10:52:05\",\"updated_at\":\"2025-06-13 10:52:05\",\"deleted_at\":null},{\"id\":8,\"scenic_id\":95,\"photog_uid\":185,\"name\":\"2333\",\"remark\":\"233333\",\"schedule_date\":\"2025-06-13\",\"start_time\":\"04:00:00\",\"end_time\":\"10:11:00\",\"order_number\":null,\"created_at\":\"2025-06-13 10:52:43\",\"updated_at\":\"2025-06-13 10:52:43\",\"deleted_at\":null},{\"id\":9,\"scenic_id\":95,\"photog_uid\":185,\"name\":\"2333\",\"remark\":\"233333\",\"schedule_date\":\"2025-06-13\",\"start_time\":\"04:00:00\",\"end_time\":\"10:11:00\",\"order_number\":null,\"created_at\":\"2025-06-13 10:53:01\",\"updated_at\":\"2025-06-13 10:53:01\",\"deleted_at\":null},{\"id\":10,\"scenic_id\":95,\"photog_uid\":185,\"name\":\"2333\",\"remark\":\"233333\",\"schedule_date\":\"2025-06-13\",\"start_time\":\"04:00:00\",\"end_time\":\"10:11:00\",\"order_number\":\"11111\",\"created_at\":\"2025-06-13 10:54:33\",\"updated_at\":\"2025-06-13 14:08:13\",\"deleted_at\":null,\"user_nickname\":\"\",\"user_phone\":\"\",\"order_status\":0,\"order_status_name\":\"未知\"}]"
    // The fourth record carries an order number, a status and a phone field, so this preview draws
    // cards both with and without the order rows.
    val scheduleList: List<ScheduleEntity> = Gson().fromJson(json, type)
    // Marks today and tomorrow as schedule days, so dots appear in the grid for the month that
    // LocalDate.now() falls in.
    ScheduleScreen(
        scheduleDays = listOf(LocalDate.now(), LocalDate.now().plusDays(1)),
        scheduleList = scheduleList
    )
}

@Preview
@Composable
private fun PreviewScheduleScreen2() {
    // Only the list is given, so the calendar has no dots and the empty-state text fills the space
    // below it.
    ScheduleScreen(
        scheduleList = listOf()
    )
}

@Composable
fun ScheduleRoute(
    model: ScheduleViewModel = koinViewModel()
) {
    // The Unit key makes this effect start once, when the route enters composition, and not again
    // on recomposition; the month's dates are requested before any tap.
    LaunchedEffect(Unit) { loadMonthScheduleDates(model) }

    // Each collectAsState subscribes to the model's flow and recomposes this route whenever that
    // flow emits, so the screen below always gets the latest values.
    val currentMonth by model.currentMonth.collectAsState()
    val scheduleDays by model.scheduleDays.collectAsState()
    val selectedDate by model.selectedDate.collectAsState()
    val scheduleList by model.scheduleList.collectAsState()
    val showAddModal by model.isAddScheduleModalVisible.collectAsState()

    // Handlers are passed as method references to the model, so every user action goes back to the
    // view model and none changes local state.
    ScheduleScreen(
        onBack = model::navigateBack,
        scheduleDays = scheduleDays,
        onDateSelected = model::onDateSelected,
        selectedDate = selectedDate,
        currentMonth = currentMonth,
        onLastMonth = model::onLastMonth,
        onNextMonth = model::onNextMonth,
        scheduleList = scheduleList,
        onShowAddSchedule = model::showAddScheduleModal
    )

    // The modal's visibility comes only from the model's flag; on confirm, the modal is hidden
    // first and then the entered item is handed to addSchedule.
    AddScheduleModal(
        visible = showAddModal,
        onDismiss = model::hideAddScheduleModal,
        onAddScheduleClick = { model.hideAddScheduleModal(); model.addSchedule(it) }
    )
}

/**
 * Stateless: every value and callback is a parameter with a default, which lets the previews call
 * it with just a list. The defaults for selectedDate and currentMonth are read from
 * LocalDate.now() at call time.
 */
@Composable
fun ScheduleScreen(
    onBack: () -> Unit = {},
    scheduleDays: List<LocalDate> = emptyList(),
    onDateSelected: (LocalDate) -> Unit = {},
    selectedDate: LocalDate = LocalDate.now(),
    currentMonth: LocalDate = LocalDate.now(),
    onLastMonth: () -> Unit = {},
    onNextMonth: () -> Unit = {},
    scheduleList: List<ScheduleEntity> = emptyList(),
    onShowAddSchedule: () -> Unit = {}
) {
    // The context is captured once here so the call lambdas in the list can reach it.
    val context = LocalContext.current
    // One handler is remembered across recompositions and shared by the add, previous-month and
    // next-month buttons. Each button passes it its own key string.
    val debounceHandler = remember { DebounceClickHandler(1000) }

    Scaffold(
        topBar = {
            AppTitleBar(title = "日程管理", onBack = onBack, showDivider = false)
        },
        floatingActionButton = {
            // 悬浮添加按钮
            FloatingActionButton(
                onClick = onShowAddSchedule.debounced(debounceHandler, "add_schedule"),
                shape = CircleShape,
                containerColor = Primary
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_schedule_add),
                    contentDescription = null,
                    tint = Color.White
                )
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceAround spreads the previous arrow, the month title and the next arrow evenly
            // across a white bar.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = onLastMonth.debounced(debounceHandler, "last_month")
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_last_month),
                        contentDescription = null
                    )
                }
                // Only year and month are printed, so any day inside currentMonth gives the same
                // title; for example, the 5th and the 28th of one month both show the same text.
                Text(
                    text = currentMonth.format(DateTimeFormatter.ofPattern("yyyy 年 MM 月")),
                    color = TextColor333,
                    fontSize = 18.sp
                )
                IconButton(
                    onClick = onNextMonth.debounced(debounceHandler, "next_month")
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_next_month),
                        contentDescription = null
                    )
                }
            }
            // The grid draws the month in currentMonth, so the selected date is highlighted only
            // while it lies in that month.
            CalendarView(
                selectedDate = selectedDate,
                currentMonth = currentMonth,
                scheduleDays = scheduleDays,
                onDateSelected = onDateSelected
            )
            // With an empty list the Box below takes the remaining height and centres the message
            // instead of showing an empty lazy list.
            if (scheduleList.isNotEmpty()) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 6.dp)
                ) {
                    // One item per entry is added in list order. No keys are given, so items are
                    // tracked by position.
                    scheduleList.forEach { scheduleItem ->
                        item {
                            // The call lambda is remembered per item with context as its key, so a
                            // new lambda is made only when the context changes; a tap passes the
                            // phone to context.callPhone.
                            ScheduleCard(
                                entity = scheduleItem,
                                onCallClick = remember(context) {
                                    { phone: String? -> context.callPhone(phone) }
                                }
                            )
                        }
                    }
                }
            } else {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "暂无日程安排",
                        color = TextColor666,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}

/**
 * Puts a weekday header over the month grid and forwards grid taps to onDateSelected.
 */
@Composable
fun CalendarView(
    selectedDate: LocalDate,
    currentMonth: LocalDate,
    scheduleDays: List<LocalDate>,
    onDateSelected: (LocalDate) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 5.dp, end = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // The header starts on Sunday, which matches the column offset CalendarMonthGrid
            // computes with dayOfWeek.value % 7.
            listOf("日", "一", "二", "三", "四", "五", "六").forEach { day ->
                Text(text = day, color = TextColor666, fontSize = 14.sp)
            }
        }
        Spacer(modifier = Modifier.height(10.dp))
        CalendarMonthGrid(
            month = currentMonth,
            scheduleDays = scheduleDays,
            selectedDate = selectedDate,
            onDateClick = { onDateSelected(it) }
        )
    }
}

/**
 * Draws one schedule. The order rows and the status badge appear only when orderNumber is
 * non-empty, and the call button appears only when a phone is present.
 */
@Composable
fun ScheduleCard(
    entity: ScheduleEntity,
    onCallClick: (String?) -> Unit
) {
    // stateColor fills the left edge strip, and badgeColor tints the status badge, so both follow
    // the same order status.
    val stateColor = getOrderStatusColor(entity.orderStatus)
    val badgeColor = getOrderStatusColor(entity.orderStatus)
    val stateText = entity.orderStatusName.orEmpty()
    val phone = entity.userPhone.orEmpty()
    val hasOrder = !entity.orderNumber.isNullOrEmpty()
    // Only an 11-character phone is masked: characters 3 to 6 become stars, so "abcdefghijk" turns
    // into "abc****hijk". Any other length, including empty, is shown unchanged.
    val maskedPhone = if (phone.length == 11) phone.substring(0, 3) + "****" + phone.substring(7) else phone

    // The shadow clips to a 15dp rounded shape, so the coloured strip and the white body below
    // share the same rounded outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 6.dp)
            .shadow(1.dp, RoundedCornerShape(15.dp), clip = true),
        contentAlignment = Alignment.TopStart
    ) {
        // The Row is filled with the status colour, and the white Box inside starts 4dp in, so
        // only a 4dp strip of that colour shows on the left.
        Row(
            modifier = Modifier.background(stateColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // TopEnd alignment places the optional status badge in the top right corner over the
            // text column.
            Box(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(Color.White)
                    .padding(15.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = entity.name,
                        color = TextColor333,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_schedule_item_time),
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = TextColor999
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // Start and end times are joined as stored, without reformatting.
                        Text(
                            text = "${entity.startTime} - ${entity.endTime}",
                            color = TextColor999,
                            fontSize = 13.sp
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_schedule_item_paper),
                            contentDescription = null,
                            modifier = Modifier.size(15.dp),
                            tint = TextColor999
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The remark is cut to one line with an ellipsis, so long notes never grow
                        // the card.
                        Text(
                            text = entity.remark,
                            color = TextColor999,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // hasOrder guards both the order number row and the masked user phone row.
                    if (hasOrder) {
                        Spacer(modifier = Modifier.height(6.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_schedule_item_shop),
                                contentDescription = null,
                                modifier = Modifier.size(15.dp),
                                tint = TextColor999
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = "订单号：${entity.orderNumber}",
                                color = TextColor999,
                                fontSize = 13.sp
                            )
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "用户信息：$maskedPhone",
                                color = TextColor999,
                                fontSize = 13.sp,
                            )
                            Spacer(modifier = Modifier.width(20.dp))
                            // A record with an order but no phone still shows its user line, with
                            // an empty masked value, but no call button.
                            if (phone.isNotEmpty()) {
                                // The unmasked phone is passed to the callback, not maskedPhone.
                                IconButton(
                                    onClick = { onCallClick(phone) },
                                    modifier = Modifier
                                        .background(Color(0xFF42A5F5), CircleShape)
                                        .size(30.dp)
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_schedule_call),
                                        contentDescription = null,
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }
                }
                // The badge needs both an order and a non-empty status name; a status code with no
                // name shows no badge.
                if (hasOrder && stateText.isNotEmpty()) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(badgeColor.copy(alpha = 0.12f))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = stateText,
                            color = badgeColor,
                            fontSize = 12.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps order status codes to colours. Codes 1, 2 and 3 each get their own colour, and null or any
 * other value, such as 0 in the preview data, falls back to grey.
 */
fun getOrderStatusColor(status: Int?) = when (status) {
    1 -> Color(0xFF52C41A)
    2 -> Color(0xFFFFAA00)
    3 -> Color(0xFFF5222D)
    else -> Color(0xFFBFBFBF)
}

/**
 * Lays out the month as rows of seven cells from Sunday to Saturday. Leading and trailing blanks
 * are empty boxes of the same size, so the columns line up with the weekday header.
 */
@Composable
fun CalendarMonthGrid(
    month: LocalDate,
    scheduleDays: List<LocalDate>,
    selectedDate: LocalDate,
    onDateClick: (LocalDate) -> Unit
) {
    val firstDayOfMonth = month.withDayOfMonth(1)
    // 0=周日, 1=周一, ..., 6=周六
    val firstDayOfWeek = firstDayOfMonth.dayOfWeek.value % 7
    val daysInMonth = month.lengthOfMonth()
    // This is a ceiling division over the cells used. For a month starting on Wednesday with 31
    // days, (3 + 31 + 6) / 7 = 5 rows. Starting on Saturday with 31 days gives 43 / 7 = 6 rows.
    // Starting on Sunday with 28 days gives 34 / 7 = 4 rows.
    val weeks = ((firstDayOfWeek + daysInMonth + 6) / 7)
    // After the leading blanks, the days and the trailing padding, this list holds exactly weeks *
    // 7 entries; the Wednesday example has 3 blanks, 31 days and 1 blank, 35 in all.
    val days = mutableListOf<LocalDate?>()

    // 填充前面空白
    repeat(firstDayOfWeek) { days.add(null) }
    // 填充日期
    for (i in 1..daysInMonth) days.add(month.withDayOfMonth(i))
    // 填充后面空白
    while (days.size % 7 != 0) days.add(null)

    for (week in 0 until weeks) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            for (dow in 0..6) {
                // The index is the row-major position in the padded list, so row 1, column 0 reads
                // entry 7.
                val idx = week * 7 + dow
                val date = days.getOrNull(idx)
                if (date != null) {
                    // LocalDate compares by value, so a date from the view model matches a cell
                    // whenever year, month and day agree. The list is scanned once for each cell
                    // drawn.
                    val hasSchedule = scheduleDays.contains(date)
                    // The whole 40dp circle is clickable, and a tap reports the cell's date, even
                    // when it is already selected.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(if (date == selectedDate) Primary else Color.Transparent)
                            .clickable { onDateClick(date) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = date.dayOfMonth.toString(),
                            color = if (date == selectedDate) Color.White else Color.Black
                        )
                        // The dot switches to white on the selected day so it stays visible
                        // against the primary-coloured circle.
                        if (hasSchedule) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 4.dp)
                                    .size(4.dp)
                                    .background(
                                        if (date == selectedDate) Color.White else Primary,
                                        CircleShape
                                    )
                            )
                        }
                    }
                } else {
                    // A blank cell keeps the 40dp footprint so SpaceAround spaces every row the
                    // same way.
                    Box(modifier = Modifier.size(40.dp))
                }
            }
        }
    }
}
