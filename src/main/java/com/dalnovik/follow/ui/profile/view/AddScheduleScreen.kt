/*
 * Builds the add-schedule form and keeps its draft alive across navigation. AddScheduleRoute owns
 * the field state and seeds it from the navigation arguments, the back-stack entry's
 * savedStateHandle and the view model's selected order number. It also mirrors every change back
 * into savedStateHandle, so leaving for the order picker and coming back restores the draft.
 * AddScheduleScreen holds no form data: it renders the values it is given, reports edits through
 * callbacks, opens a time dialog for either end of the range and enables saving only for a valid
 * form. On save, the route clears the stored draft and passes the built AddScheduleRequest to the
 * view model.
 */
package com.dalnovik.follow.ui.profile.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.theme.TextColor666
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.ui.common.dialog.TimePickDialog
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.profile.viewmodel.ProfileInfoViewModel
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import org.koin.compose.viewmodel.koinViewModel

/**
 * Stateful entry point for the screen. orderNumber and date are navigation arguments, with date in
 * yyyy-MM-dd form and an empty string meaning none given. model defaults to the view model
 * resolved by Koin.
 */
@Composable
fun AddScheduleRoute(
    orderNumber: String = "",
    date: String = "",
    backStackEntry: NavBackStackEntry,
    model: ProfileInfoViewModel = koinViewModel()
) {
    // This handle belongs to this back-stack entry, so values written to it stay while the entry
    // remains on the back stack, including while another destination is on top. The remembered
    // states below read their starting values from it.
    val savedStateHandle = backStackEntry.savedStateHandle
    // The arguments are copied under new names because the local states named date and orderNumber
    // declared below shadow the parameters. Later code reaches the arguments only through these
    // copies.
    val prefilledDate = date
    val prefilledOrderNumber = orderNumber

    // 首先检查并设置日期数据
    LaunchedEffect(date) {
        // The local date state is declared further down, so `date` here is still the String
        // argument. An empty argument leaves any stored date untouched.
        if (date.isNotEmpty()) {
            savedStateHandle["schedule_date"] = date
        }
    }

    // 从 savedStateHandle 获取已保存的状态，如果没有则使用默认值
    var name by remember {
        // remember initialisers run only when this composable enters composition, so stored keys
        // are read once per entry into composition, not on every recomposition. A missing key
        // gives an empty string.
        mutableStateOf(savedStateHandle.get<String>("schedule_name") ?: "")
    }
    var remark by remember {
        mutableStateOf(savedStateHandle.get<String>("schedule_remark") ?: "")
    }
    var startTime by remember {
        mutableStateOf(savedStateHandle.get<String>("schedule_start_time")?.let {
            try {
                // Times are stored as "HH:mm" strings, matching the write-back effects below.
                // "09:30" parses to 09:30, while a missing or unparseable value leaves the field
                // unset as null.
                LocalTime.parse(it, DateTimeFormatter.ofPattern("HH:mm"))
            } catch (e: Exception) {
                null
            }
        })
    }
    var endTime by remember {
        mutableStateOf(savedStateHandle.get<String>("schedule_end_time")?.let {
            try {
                LocalTime.parse(it, DateTimeFormatter.ofPattern("HH:mm"))
            } catch (e: Exception) {
                null
            }
        })
    }
    var date by remember {
        // A non-empty date argument wins over the stored date. An argument or stored value that
        // fails yyyy-MM-dd parsing falls back to today, and so does a missing key.
        mutableStateOf(
            if (prefilledDate.isNotEmpty()) {
                try {
                    LocalDate.parse(prefilledDate, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                } catch (e: Exception) {
                    LocalDate.now()
                }
            } else {
                savedStateHandle.get<String>("schedule_date")?.let {
                    try {
                        LocalDate.parse(it, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                    } catch (e: Exception) {
                        LocalDate.now()
                    }
                } ?: LocalDate.now()
            }
        )
    }
    var orderNumber by remember {
        // The stored order number wins over the argument whenever the key exists, even when it
        // holds an empty string. The effect on prefilledOrderNumber below then reapplies a
        // non-empty argument.
        mutableStateOf(
            savedStateHandle.get<String>("schedule_order_number") ?: prefilledOrderNumber
        )
    }

    // 监听状态变化并保存到 savedStateHandle
    LaunchedEffect(name) {
        // Each write-back effect is keyed on its own state, so it runs once on entry, storing the
        // initial value, and again after every change. Together these effects keep
        // savedStateHandle in step with the visible form.
        savedStateHandle["schedule_name"] = name
    }
    LaunchedEffect(remark) {
        savedStateHandle["schedule_remark"] = remark
    }
    LaunchedEffect(startTime) {
        // A null time is stored as null, which the initialiser above reads back as an unset field.
        savedStateHandle["schedule_start_time"] =
            startTime?.format(DateTimeFormatter.ofPattern("HH:mm"))
    }
    LaunchedEffect(endTime) {
        savedStateHandle["schedule_end_time"] =
            endTime?.format(DateTimeFormatter.ofPattern("HH:mm"))
    }
    LaunchedEffect(date) {
        // Here `date` is the LocalDate state, not the String argument, so the stored value is
        // always a yyyy-MM-dd string.
        savedStateHandle["schedule_date"] = date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
    }
    LaunchedEffect(orderNumber) {
        savedStateHandle["schedule_order_number"] = orderNumber
    }

    // 根据传入的订单编号初始化数据
    LaunchedEffect(prefilledOrderNumber) {
        // Effects launch in declaration order. When both the argument and the view model's
        // selection are non-empty, the later effects assign the selection last, so it is the value
        // left in orderNumber.
        if (prefilledOrderNumber.isNotEmpty()) {
            orderNumber = prefilledOrderNumber
        }
    }
    // 存在回调后更新UI
    LaunchedEffect(backStackEntry) {
        // Reads the selection's current value once per back-stack entry without subscribing to it.
        // The collecting effect below picks up later changes.
        val selectedOrder = model.selectedOrderNumber.value
        if (!selectedOrder.isNullOrEmpty()) {
            orderNumber = selectedOrder
        }
    }
    // 监听选中的订单编号
    val selectedOrderNumber = model.selectedOrderNumber.collectAsState()
    // Keyed on the collected value, so this runs on first composition and whenever the view model
    // publishes a new selection. A null or empty selection never clears an order number already
    // shown.
    LaunchedEffect(selectedOrderNumber.value) {
        val selectedOrder = selectedOrderNumber.value
        if (!selectedOrder.isNullOrEmpty()) {
            // 将orderNumber更新
            orderNumber = selectedOrder
        }
    }

    // On save, every stored key is reset and the schedule is added (the view model goes back once
    // it is saved), so reopening this entry starts from an empty name, empty order number, no times
    // and today's date.
    AddScheduleScreen(
        onBack = model::navigateBack,
        name = name,
        onNameChange = { name = it },
        remark = remark,
        onRemarkChange = { remark = it },
        startTime = startTime,
        onStartTimeChange = { startTime = it },
        endTime = endTime,
        onEndTimeChange = { endTime = it },
        date = date,
        onDateChange = { date = it },
        orderNumber = orderNumber,
        onOrderClick = {
            // 跳转到选择订单页面
            model.toPage(if (orderNumber.isEmpty()) "task/order_select" else "task/order_select?selectedOrderNumber=$orderNumber")
        },
        onSave = { schedule ->
            // 清空已保存的状态后返回上一页面
            savedStateHandle["schedule_name"] = ""
            savedStateHandle["schedule_remark"] = ""
            savedStateHandle["schedule_start_time"] = null
            savedStateHandle["schedule_end_time"] = null
            savedStateHandle["schedule_date"] = ""
            savedStateHandle["schedule_order_number"] = ""
            savedStateHandle["schedule_order_id"] = null
            model.addSchedule(schedule)
        }
    )
}

/**
 * 添加日程页面
 */
@Composable
fun AddScheduleScreen(
    onBack: () -> Unit = {},
    name: String = "",
    onNameChange: (String) -> Unit = {},
    remark: String = "",
    onRemarkChange: (String) -> Unit = {},
    startTime: LocalTime? = null,
    onStartTimeChange: (LocalTime?) -> Unit = {},
    endTime: LocalTime? = null,
    onEndTimeChange: (LocalTime?) -> Unit = {},
    date: LocalDate = LocalDate.now(),
    onDateChange: (LocalDate) -> Unit = {},
    orderNumber: String = "",
    onOrderClick: () -> Unit = {},
    onSave: (AddScheduleRequest) -> Unit = {}
) {
    // 是否显示时间弹框
    var showTimePicker by remember { mutableStateOf(false) }
    // 当前正在选择的时间 0:开始时间 2:结束时间
    var timeIndex by remember { mutableIntStateOf(0) }
    // 是否显示日期弹框
    var showDatePicker by remember { mutableStateOf(false) }

    // 计算保存按钮是否可用
    val isValid = remember(name, startTime, endTime, date) {
        // Saving needs a non-blank name and both times, with the end strictly after the start. For
        // example, 09:00 to 10:30 passes, 09:00 to 09:00 fails, and a name made only of spaces
        // fails.
        name.isNotBlank() &&
                startTime != null &&
                endTime != null &&
                endTime.isAfter(startTime)
    }

    // The bottom bar pads itself by the navigation-bar insets so the save button stays above the
    // system navigation bar. The content padding passed in by Scaffold keeps the form clear of
    // both bars.
    Scaffold(
        topBar = { AppTitleBar(title = "添加日程", onBackClick = onBack) },
        bottomBar = {
            Box(
                modifier = Modifier
                    .windowInsetsPadding(WindowInsets.navigationBars)
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 15.dp, vertical = 16.dp)
            ) {
                // The request is built from the current values. The date goes out as ISO
                // yyyy-MM-dd, times as HH:mm with an empty string for an unset time, and an empty
                // order number as null. The route's onSave then clears the stored draft before
                // handing the request on.
                AppButton(
                    text = "保存",
                    onClick = {
                        onSave(
                            AddScheduleRequest(
                                name = name,
                                scheduleDate = date.format(DateTimeFormatter.ISO_LOCAL_DATE),
                                startTime = startTime?.format(DateTimeFormatter.ofPattern("HH:mm"))
                                    ?: "",
                                endTime = endTime?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "",
                                remark = remark,
                                orderNumber = orderNumber.takeIf { it.isNotEmpty() }
                            )
                        )
                    },
                    enabled = isValid,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 白色背景的容器：名称、时间、关联订单和备注
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "日程安排",
                    color = Color.Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(bottom = 20.dp)
                )

                // 名称
                TextInputBorderView(
                    value = name,
                    onValueChange = onNameChange,
                    placeholder = "请输入日程名称",
                    keyboardType = KeyboardType.Text,
                    fontSize = 14.sp,
                )
                // 有一部分空白
                Spacer(modifier = Modifier.height(16.dp + 4.dp))
                // 时间选择 开始时间-结束时间 选择框
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "时间",
                        color = TextColor563,
                        fontSize = 14.sp,
                    )
                    Spacer(Modifier.width(16.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Tapping first records which end of the range is being edited, then opens
                        // the dialog. The dialog's result handler reads timeIndex to decide which
                        // callback receives the chosen time.
                        TimeInputField(
                            time = startTime,
                            onClick = { timeIndex = 0;showTimePicker = true },
                            modifier = Modifier
                        )
                        Text(
                            text = "至",
                            color = TextColor563,
                            fontSize = 14.sp
                        )
                        // The end time uses index 2, and the dialog handler below matches exactly
                        // 0 and 2, so the two values must stay in step.
                        TimeInputField(
                            time = endTime,
                            onClick = { timeIndex = 2;showTimePicker = true },
                            modifier = Modifier
                        )
                    }
                }
                // 有一部分空白
                Spacer(modifier = Modifier.height(16.dp + 4.dp))
                // 关联订单（可选）
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .border(1.dp, Color(0xFFEEEEEE), RoundedCornerShape(8.dp))
                        .clickable { onOrderClick() }
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the placeholder until an order number is set. The whole bordered row
                    // is clickable and hands control to onOrderClick, which the route uses to open
                    // order selection, adding the current number as a query parameter when there
                    // is one.
                    Text(
                        text = if (orderNumber.isEmpty()) "关联订单 (可选)" else orderNumber,
                        color = Color.Black,
                        fontSize = 14.sp
                    )
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = TextColor666
                    )
                }
                // 有一部分空白
                Spacer(modifier = Modifier.height(16.dp))
                // 备 注
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 添加边框背景
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(100.dp)
                            .border(
                                width = 1.dp,
                                color = Color(0xFFE5E7EB),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(8.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Input is cut to its first 200 characters before it reaches
                        // onRemarkChange. Pasting 250 characters stores 200, and the counter below
                        // then reads 200/200.
                        BasicTextField(
                            value = remark,
                            onValueChange = { onRemarkChange(it.take(200)) },
                            modifier = Modifier.fillMaxSize(),
                            textStyle = TextStyle(
                                color = TextColor563,
                                fontSize = 14.sp,
                                lineHeight = 14.sp
                            ),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Text,
                                imeAction = ImeAction.Default
                            ),
                            singleLine = false,
                            decorationBox = { innerTextField ->
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The placeholder is drawn in the same box as the inner text
                                    // field and only while remark is empty, so it disappears as
                                    // soon as the first character arrives.
                                    if (remark.isEmpty()) {
                                        Text(
                                            text = "请输入日程内容",
                                            style = TextStyle(
                                                color = Color(0xFFB6BECA),
                                                fontSize = 14.sp,
                                                lineHeight = 14.sp
                                            )
                                        )
                                    }
                                    innerTextField()
                                }
                            },
                        )
                    }
                }
                // 字数统计 右对齐
                Text(
                    text = "${remark.length}/200",
                    color = Color(0xFFB6BECA),
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                )
            }
        }
    }

    // The dialog is composed only while showTimePicker is true. A chosen time goes to the start
    // for index 0 or the end for index 2, and then the dialog closes. Dismissing closes it without
    // changing either time.
    if (showTimePicker) {
        TimePickDialog(
            onTimeSelected = { time ->
                when (timeIndex) {
                    0 -> onStartTimeChange(time)
                    2 -> onEndTimeChange(time)
                }
                showTimePicker = false
            },
            onDismiss = { showTimePicker = false }
        )
    }

    if (showDatePicker) {
        DatePickDialog(
            onDateSelected = { date ->
                onDateChange(date)
                showDatePicker = false
            },
            onDismiss = { showDatePicker = false }
        )
    }
}

// 时间选择字段组件
@Composable
private fun ScheduleTimeInputField(
    time: LocalTime?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .height(46.dp)
            .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(8.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = time?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: "请选择",
            color = if (time == null) TextColor666 else TextColor333,
            fontSize = 14.sp,
        )
        Icon(
            painter = painterResource(R.drawable.ic_schedule_item_time),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = TextColor666
        )
    }
}
