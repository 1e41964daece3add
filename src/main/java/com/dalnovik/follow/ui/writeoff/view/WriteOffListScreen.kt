/*
 * Shows the write-off management list and connects it to WriteOffListViewModel. WriteOffListRoute
 * collects the view model's state flows and runs the back-stack and scan-result effects. It then
 * passes plain values and view-model method references into the stateless WriteOffListScreen,
 * which draws the search field, filter tabs, date range and a pull-to-refresh list of WriteOffView
 * cards. User actions go back up only through those callbacks; apart from scroll position,
 * pull-to-refresh progress and the permission launcher, the screen keeps no state of its own. The
 * route draws the date-picker and order dialogs after the screen whenever their view-model flags
 * are true.
 */
package com.dalnovik.follow.ui.writeoff.view

import android.Manifest
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.component.appbar.AppTitleBar
import com.dalnovik.follow.network.model.entity.WriteOffEntity
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.common.dialog.DatePickDialog
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route adapts the view model to the screen: it turns each StateFlow into a Compose state, and
 * any change to one of them recomposes this function and passes the new value down. The model
 * defaults to a Koin-provided instance, so callers normally pass only the NavHostController.
 */
@Composable
fun WriteOffListRoute(
    navController: NavHostController,
    model: WriteOffListViewModel = koinViewModel(),
) {
    // This is a local flag, not view-model state, so it is lost when the composable leaves the
    // composition. The effect below is keyed on it: setting it to true restarts the effect,
    // reloads the first page, and resets the flag so a later true value can start the effect
    // again.
    var isPay by remember { mutableStateOf(false) }
    // The effect also runs once on first composition with the value false, and then does nothing.
    LaunchedEffect(isPay) {
        if (isPay) {
            model.getFirstList()
            isPay = false
        }
    }

    // 使用 collectAsState 来正确消费 StateFlow
    val searchPhoneNumber by model.searchText.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val tabIndex by model.tabIndex.collectAsState()
    val orderVerifyIndex by model.orderVerifyIndex.collectAsState()
    val isPickTimeDialogShow by model.isPickTimeDialogShow.collectAsState()
    val startTime by model.startTime.collectAsState()
    val endTime by model.endTime.collectAsState()
    val writeOffList by model.writeOffList.collectAsState()
    // This entry is read directly from the controller rather than collected as state, so its value
    // is taken again only when something else recomposes the route. It then keys the effect below,
    // which restarts whenever a different entry object is read.
    val backStackEntry = navController.currentBackStackEntry
    val sendOrderSignDialogShow by model.sendOrderSignDialogShow.collectAsState()
    val writeOffOrderEntity by model.writeOffOrderEntity.collectAsState()

    // 添加回调监听，当从其他页面返回时刷新数据
    LaunchedEffect(backStackEntry) {
        // 重置支付状态标志
        isPay = false
        // The scan page hands its code back through this entry's saved state.
        model.observeScanCodeResult(backStackEntry)
        // A refresh happens only when the current entry's route is exactly this string. For any
        // other destination, or a null entry, the effect only clears the flag and registers the
        // scan-result observer.
        if (backStackEntry?.destination?.route == "writeOff/writeOff_list") {
            model.refreshOrderList()
        }
    }

    // Every callback is a bound method reference on the same model instance, so the screen never
    // needs the view model. Both onRefreshAction (keyboard search) and onRefreshOrder (pull
    // gesture) go to refreshOrderList.
    WriteOffListScreen(
        backAction = model::navigateBack,
        searchPhoneNumber = searchPhoneNumber,
        onSearchPhoneChange = model::onSearchTextChange,
        onRefreshAction = model::refreshOrderList,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        onStartTimeClick = model::onStartTimeClick,
        onEndTimeClick = model::onEndTimeClick,
        startTime = startTime,
        endTime = endTime,
        writeOffList = writeOffList,
        onLoadMoreAction = model::loadMore,
        onRefreshOrder = model::refreshOrderList,
        onCallPhone = model::callPhone,
        onClickScan = model::scanCode,
        orderStatus = tabIndex,
        orderVerifyIndex = orderVerifyIndex,
        onTabChange = model::onTabChangeByWriteOff
    )
    // This is drawn after the screen, so it sits on top of it. updateSearchTime receives the
    // picked value, and cancel only hides the dialog; whether the start or end date is being
    // picked is decided in the view model.
    if (isPickTimeDialogShow) {
        DatePickDialog(
            onPickTime = model::updateSearchTime,
            onCancel = model::hidePickTimeDialog
        )
    }
    // Success and dismiss do the same thing here: both hide the dialog. The dialog gets whatever
    // writeOffOrderEntity the model currently holds.
    if (sendOrderSignDialogShow) {
        WriteOffOrderDialog(
            orderSignEntity = writeOffOrderEntity,
            onSuccess = { model.hideSendOrderSignDialog() },
            onDismiss = { model.hideSendOrderSignDialog() }
        )
    }
}

/**
 * The screen is stateless, and every parameter has a default, so the preview can call it with only
 * a list. orderStatus and orderVerifyIndex are the two filter values that decide which tab is
 * highlighted. onTabChange receives them in that order, as (orderStatus, verifyIndex).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WriteOffListScreen(
    backAction: () -> Unit = {},
    searchPhoneNumber: String = "",
    onSearchPhoneChange: (String) -> Unit = {},
    onRefreshAction: () -> Unit = {},
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onStartTimeClick: () -> Unit = {},
    onEndTimeClick: () -> Unit = {},
    startTime: LocalDate? = null,
    endTime: LocalDate? = null,
    writeOffList: List<WriteOffEntity> = emptyList(),
    onLoadMoreAction: () -> Unit = {},
    onRefreshOrder: () -> Unit = {},
    onCallPhone: (String) -> Unit = {},
    onClickScan: () -> Unit = {},
    orderStatus: Int = 0,
    orderVerifyIndex: Int = 0,
    onTabChange: (Int, Int) -> Unit = { _, _ -> },
) {
    // The context is captured here for the Toast, because the permission callback runs outside
    // composition.
    val context = LocalContext.current
    val pullToRefreshState = rememberPullToRefreshState()
    val listState = rememberLazyListState()

    // The scan button goes through this launcher, so onClickScan runs only after the CAMERA
    // permission is reported as granted. If it was already granted, the RequestPermission contract
    // returns true without showing a dialog. A denial shows a short Toast and does not start the
    // scan.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            onClickScan()
        } else {
            Toast.makeText(context, "请开启相机权限", Toast.LENGTH_SHORT).show()
        }
    }

    // 添加下拉加载逻辑
    LaunchedEffect(listState, writeOffList.size, canLoadMore) {
        // This emits the index of the last visible row each time it changes, and it emits null
        // while nothing is laid out. The effect is keyed on the list size and canLoadMore, so when
        // either changes it restarts with fresh captured values. Load-more fires once the last
        // visible index reaches size minus 2. For example, with 10 rows, index 8 or 9 being
        // visible triggers it while canLoadMore is true. An empty list shows no rows, so the index
        // stays null and nothing fires.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { lastVisibleIndex ->
                if (lastVisibleIndex != null &&
                    lastVisibleIndex >= writeOffList.size - 2 &&
                    canLoadMore
                ) {
                    onLoadMoreAction()
                }
            }
    }

    // 订单状态与核销状态的筛选值
    val statusAll = 0
    // The tab handlers use these values: 0 means "no filter" on either axis. 20 and 30 are passed
    // only as orderStatus, and 1 and 2 only as the verify value.
    val statusPaid = 20
    val statusFinished = 30
    val verified = 1
    val notVerified = 2

    // The title bar's right-hand button is the only entry point to scanning on this screen.
    Scaffold(
        topBar = {
            AppTitleBar(
                title = "核销管理",
                backAction = backAction,
                showDivider = false,
                rightView = { TextButton(onClick = { cameraPermissionLauncher.launch(Manifest.permission.CAMERA) }) { Text("扫码") } }
            )
        }
    ) { paddingValue ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValue)
                .padding(start = 15.dp, top = 15.dp, end = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The search bar has a fixed 38dp height. The text field fills whatever width remains
            // after the 18dp icon and the 10dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(38.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(start = 12.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.Search,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.Gray
                )
                Spacer(modifier = Modifier.width(10.dp))
                // Each keystroke goes straight to onSearchPhoneChange, and the field shows the
                // value passed back down, so the text only changes if the caller updates
                // searchPhoneNumber. Typing alone does not search: the list reloads only when the
                // keyboard's search action fires onRefreshAction.
                BasicTextField(
                    value = searchPhoneNumber,
                    onValueChange = onSearchPhoneChange,
                    modifier = Modifier.fillMaxSize(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Search
                    ),
                    keyboardActions = KeyboardActions(
                        onSearch = {
                            onRefreshAction()
                        }
                    ),
                    singleLine = true,
                    textStyle = TextStyle(
                        fontSize = 13.sp,
                        color = TextColor333
                    ),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The hint is drawn only while the value is empty. The inner field is
                            // drawn after it in the same Box, so the cursor appears over the hint.
                            if (searchPhoneNumber.isEmpty()) {
                                Text(
                                    text = "搜索手机号",
                                    color = Color.Gray,
                                    fontSize = 13.sp
                                )
                            }
                            innerTextField()
                        }
                    }
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // "全部" is highlighted only when both filters are 0. Every tab resets the other
                // axis to 0 when clicked, so values produced by these tabs highlight exactly one
                // tab. For example, onTabChange(20, 0) gives orderStatus 20 and verify 0, so only
                // "已支付" is highlighted.
                TabViewItem(
                    Modifier.weight(0.8f),
                    orderStatus == statusAll && orderVerifyIndex == statusAll,
                    "全部"
                ) {
                    onTabChange(statusAll, statusAll)
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The order-status tabs check only orderStatus. The verify tabs below check only
                // orderVerifyIndex.
                TabViewItem(
                    Modifier.weight(1f),
                    orderStatus == statusPaid,
                    "已支付"
                ) {
                    onTabChange(statusPaid, statusAll)
                }
                Spacer(modifier = Modifier.width(8.dp))
                TabViewItem(
                    Modifier.weight(1f),
                    orderStatus == statusFinished,
                    "已完成"
                ) {
                    onTabChange(statusFinished, statusAll)
                }
                Spacer(modifier = Modifier.width(8.dp))
                // Choosing a verify filter sends orderStatus 0, which clears any order-status tab
                // that was selected.
                TabViewItem(
                    Modifier.weight(1f),
                    orderVerifyIndex == verified,
                    "已核销"
                ) {
                    onTabChange(statusAll, verified)
                }
                Spacer(modifier = Modifier.width(8.dp))
                TabViewItem(
                    Modifier.weight(1f),
                    orderVerifyIndex == notVerified,
                    "未核销"
                ) {
                    onTabChange(statusAll, notVerified)
                }
            }
            // 时间选择
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Both date boxes split the row equally by weight. A tap only reports the click;
                // the route uses it to open DatePickDialog through the view model.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(35.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .clickable {
                            onStartTimeClick()
                        }
                        .padding(start = 12.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painterResource(id = R.drawable.ic_home_menu_calendar),
                        contentDescription = null,
                        modifier = Modifier.size(15.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // A null date shows the placeholder label; otherwise the date is formatted as
                    // year-month-day with zero padding.
                    Text(
                        text = startTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "开始时间",
                        color = TextColor333,
                        fontSize = 13.sp
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                // 结束时间选择器
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(35.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .clickable {
                            onEndTimeClick()
                        }
                        .padding(start = 12.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painterResource(id = R.drawable.ic_home_menu_calendar),
                        contentDescription = null,
                        modifier = Modifier.size(15.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = endTime?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: "结束时间",
                        color = TextColor333,
                        fontSize = 13.sp
                    )
                }
            }

            // The pull-to-refresh modifier wraps only the list area, so pulling on the search bar
            // or tabs does not refresh. Both the gesture and the indicator take isRefreshing from
            // the caller, so the spinner stays visible until the view model clears that flag.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pullToRefresh(
                        isRefreshing = isRefreshing,
                        state = pullToRefreshState,
                        onRefresh = { onRefreshOrder() }
                    )
            ) {
                // Each entity is added as its own item with no key, so rows are identified by
                // position. The 12dp top and bottom padding lets the first and last cards clear
                // the edges.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    // 订单列表项
                    writeOffList.forEach { writeOff ->
                        item {
                            // The card gets only a no-argument callback. The phone number is bound
                            // here from the same entity, so the tapped card always dials its own
                            // userPhone.
                            WriteOffView(writeOff) {
                                onCallPhone(writeOff.userPhone)
                            }
                        }
                    }
                }
                // The indicator is drawn after the list inside the same Box, so it overlaps the
                // top of the list instead of pushing it down.
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter),
                    color = Primary
                )
            }
        }
    }
}

/**
 * This is one filter chip. Its colours and click behaviour depend only on isSelected, and the
 * caller decides what selection means.
 */
@Composable
fun TabViewItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    text: String,
    onChange: () -> Unit
) {
    // The guard makes tapping the active tab a no-op, so onChange, and the reload behind it, runs
    // only when the selection actually changes.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(if (isSelected) Primary else Color.White)
            .height(32.dp)
            .clickable {
                // 已选中的标签不再重复切换
                if (!isSelected) onChange()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (isSelected) Color.White else TextColor333,
            fontSize = 13.sp
        )
    }
}

/**
 * This draws one order card from the entity's fields as given. It does no formatting except
 * converting userId to a string. The only action is the phone button, which calls callPhone.
 */
@Composable
fun WriteOffView(writeOff: WriteOffEntity, callPhone: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 订单顶部
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "订单号：${writeOff.orderNumber}",
                color = Color(0xFF4B5563),
                fontSize = 13.sp
            )
            // The verification status is shown exactly as it arrives in the entity, with no
            // mapping.
            Text(
                text = writeOff.orderVerificationStatus,
                color = TextColor333,
                fontSize = 13.sp
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // 时间
        Text(
            text = writeOff.payTime,
            color = Color(0xFF4B5563),
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.height(13.dp))
        // 项目信息
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "项目名称",
                color = Color(0xFF4B5563),
                fontSize = 13.sp
            )
            Text(
                text = writeOff.projectName,
                color = Color(0xFF4B5563),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // 手机号
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "手机号",
                color = Color(0xFF4B5563),
                fontSize = 13.sp
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(
                    text = writeOff.userPhone,
                    color = Color(0xFF4B5563),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.width(7.dp))
                Box(modifier = Modifier
                    .size(30.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Primary)
                    .clickable {
                        callPhone()
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.Phone,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color.White
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // 用户UID
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "用户 UID",
                color = Color(0xFF4B5563),
                fontSize = 13.sp
            )
            Text(
                text = writeOff.userId.toString(),
                color = Color(0xFF4B5563),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // 订单金额
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "订单金额",
                color = Color(0xFF4B5563),
                fontSize = 13.sp
            )
            Text(
                text = writeOff.orderAmount,
                color = Color(0xFF4B5563),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // 订单状态
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "订单状态",
                color = Color(0xFF4B5563),
                fontSize = 13.sp
            )
            Text(
                text = writeOff.orderStatusName,
                color = Color(0xFF4B5563),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The verification-time row is omitted when the string is empty. A blank string made of
        // spaces is still not empty, so it still shows the row.
        if (writeOff.orderVerificationTime.isNotEmpty()) {
            // 核销时间
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "核销时间",
                    color = Color(0xFF4B5563),
                    fontSize = 13.sp
                )
                Text(
                    text = writeOff.orderVerificationTime,
                    color = Color(0xFF4B5563),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * The preview builds a fixed list and calls the stateless screen directly, so every callback keeps
 * its no-op default.
 */
@Preview
@Composable
fun WriteOffListScreenPreview() {
    val list = arrayListOf<WriteOffEntity>()
    list.add(
        WriteOffEntity(
            "20230617000000",
            "未核销",
            "2025-07-04 14:38:59",
            "测试项目",
            "13800000000",
            108385,
            "100.00",
            "已支付",
            "2025-07-04 14:38:59"
        )
    )
    // The range 1 until 6 runs five times, so the preview shows six identical cards including the
    // first one.
    for (i in 1 until 6) {
        list.add(
            WriteOffEntity(
                "20230617000000",
                "未核销",
                "2025-07-04 14:38:59",
                "测试项目",
                "13800000000",
                108385,
                "100.00",
                "已支付",
                "2025-07-04 14:38:59"
            )
        )
    }
    // Only the list is passed, so the dates show their placeholders and the "全部" tab is
    // highlighted, because both filter values default to 0.
    WriteOffListScreen(
        writeOffList = list
    )
}
