/*
 * Renders a searchable, filterable and paginated list of deposit orders, and wires it to
 * DepositOrderListViewModel. DepositOrderListRoute collects the view model's StateFlows, passes
 * the values into the stateless DepositOrderListScreen, and turns its callbacks into view-model
 * calls, navigation, a dialer intent or local dialog flags. DepositOrderListScreen draws a search
 * field, a status dropdown and a date-range button above a pull-to-refresh LazyColumn of
 * DepositOrderCard items, and asks for the next page when the scroll position allows it. Three
 * dialogs are driven by state in the route: the refund dialog by selectedOrder, the date picker by
 * showDatePicker, and the write-off dialog by the view model's writeOffOrderResponse.
 */
package com.dalnovik.follow.ui.depositorder.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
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
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavHostController
import com.dalnovik.follow.R
import com.dalnovik.follow.network.model.response.StoreOrderItem
import com.dalnovik.follow.theme.BorderLight
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor563
import com.dalnovik.follow.ui.common.view.TransparentStatusBar
import com.dalnovik.follow.ui.depositorder.viewmodel.DepositOrderListViewModel
import com.dalnovik.follow.ui.locationreport.history.view.DateRangePickerDialog
import com.dalnovik.follow.ui.writeoff.view.WriteOffOrderDialog
import com.dalnovik.follow.utils.rememberPermissionRequest
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Stateless list screen: everything it shows arrives as parameters and every user action leaves
 * through a callback, so the caller owns all filtering, paging and refresh logic. The only state
 * it keeps itself is whether the status menu is open, the scroll position and the pull gesture.
 * tabIndex is a status code, not a position: 0, 18, 30 and 50 pick the label and the highlighted
 * menu item, and any other value falls back to the first label. startDate and endDate may each be
 * null, and the date button adapts its text to whichever of them is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DepositOrderListScreen(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    onSearch: () -> Unit = {},
    tabIndex: Int = 0,
    refundTabIndex: Int = 0,
    onFilterChange: (Int, Int) -> Unit = { _, _ -> },
    onDateFilterClick: () -> Unit = {},
    startDate: LocalDate? = null,
    endDate: LocalDate? = null,
    orderList: List<StoreOrderItem>,
    isLoading: Boolean = false,
    isRefreshing: Boolean = false,
    canLoadMore: Boolean = false,
    onRefresh: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onDetailClick: (StoreOrderItem) -> Unit = {},
    onRefundClick: (StoreOrderItem) -> Unit,
    onPartialRefundClick: (StoreOrderItem) -> Unit,
    onPhoneClick: (String) -> Unit,
    onExtraClick: () -> Unit = {},
) {
    // Sets the status bar with a white background color each time this screen is composed.
    TransparentStatusBar(true, false, Color.White.toArgb())

    // Opens and closes the status dropdown. It lives only in this composition, so it resets when
    // the screen leaves composition.
    var showStatusMenu by remember { mutableStateOf(false) }
    // Owned here rather than by the caller because the load-more effect below must read its
    // layoutInfo.
    val listState = rememberLazyListState()
    // Shared by the pullToRefresh modifier and the indicator at the bottom of the Box, so the
    // indicator follows the same drag.
    val pullToRefreshState = rememberPullToRefreshState()

    // Keyed on orderList.size and canLoadMore so the effect restarts with fresh values whenever a
    // page arrives or the paging flag changes. Without those keys the lambda would keep reading
    // the values from when it first started. collectLatest drops a check that is still running
    // when a newer scroll snapshot arrives.
    LaunchedEffect(listState, orderList.size, canLoadMore) {
        snapshotFlow {
            // Emits a new pair only when the index of the last visible item or the total item
            // count changes. The total counts every LazyColumn item, so it includes the spinner
            // row that is added while canLoadMore is true.
            listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index to listState.layoutInfo.totalItemsCount
        }.collectLatest { (lastVisibleItemIndex, totalItems) ->
            if (lastVisibleItemIndex == null || totalItems == 0) return@collectLatest
            // Loads the next page when fewer than 6 items are laid out (for example 4 items, a
            // short first page that cannot fill the screen), or when the last visible index is the
            // final one and orderList.size covers every item but the spinner row. An empty layout
            // returns early above, so totalItems - 1 is never negative here.
            val hasEnoughVisibleItems = totalItems < 6 ||
                    (lastVisibleItemIndex >= totalItems - 1 && orderList.size >= totalItems - 1)
            // A new page is never requested during a pull refresh, and never when the caller says
            // no more pages exist.
            if (hasEnoughVisibleItems && canLoadMore && !isRefreshing) {
                onLoadMore()
            }
        }
    }

    // Label shown on the closed dropdown. It is recomputed only when tabIndex changes, and codes
    // outside the four known ones show the same text as 0.
    val tabLabel = remember(tabIndex) {
        when (tabIndex) {
            0 -> "全部"
            18 -> "已付定金"
            30 -> "已完成"
            50 -> "已退款"
            else -> "全部"
        }
    }

    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color(0xFFF5F5F5))) {
        // ── Search Bar + Filter ─────────────────────────────────────────────
        Column(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)) {
            // Search field
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .height(36.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFF4F4F4))
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Default.Search, null, modifier = Modifier.size(18.dp), tint = Color.Gray)
                Spacer(modifier = Modifier.width(10.dp))
                // Uses a phone keypad and a Search IME action. Pressing that key calls onSearch,
                // which in the route reloads the list from the first page, so typing alone never
                // triggers a query.
                BasicTextField(
                    value = searchText,
                    onValueChange = onSearchTextChange,
                    modifier = Modifier.fillMaxSize(),
                    textStyle = TextStyle(color = TextColor333, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Search,
                    ),
                    keyboardActions = KeyboardActions(onSearch = { onSearch() }),
                    singleLine = true,
                    decorationBox = { inner ->
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                            // The placeholder is drawn before inner(), so the real text field sits
                            // on top of it inside the same Box. It disappears as soon as
                            // searchText is non-empty.
                            if (searchText.isEmpty()) {
                                Text("输入游客手机号", color = Color(0xFFB6BECA), fontSize = 14.sp)
                            }
                            inner()
                        }
                    }
                )
            }

            HorizontalDivider(thickness = 0.5.dp, color = BorderLight)

            // Filter row: status tab + date range
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The Box anchors the DropdownMenu to the status button so the menu opens below
                // it. weight(1f) gives the status button and the date button equal halves of the
                // row.
                Box(modifier = Modifier.weight(1f)) {
                    Row(
                        modifier = Modifier
                            .height(35.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFFF4F4F4))
                            .clickable { showStatusMenu = true }
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Text(tabLabel, fontSize = 14.sp, color = TextColor563)
                        Icon(
                            Icons.Default.KeyboardArrowDown, null,
                            modifier = Modifier.size(16.dp), tint = TextColor563
                        )
                    }
                    // Each item passes its status code and 0 to onFilterChange and then closes the
                    // menu. The item whose code equals tabIndex is tinted Primary.
                    DropdownMenu(
                        expanded = showStatusMenu,
                        onDismissRequest = { showStatusMenu = false },
                        modifier = Modifier
                            .fillMaxWidth(0.46f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White),
                    ) {
                        // Code 0 is the value that the label mapping also uses as its fallback.
                        DropdownMenuItem(
                            text = {
                                Text(
                                    "全部",
                                    color = if (tabIndex == 0) Primary else TextColor333,
                                    fontSize = 14.sp
                                )
                            },
                            onClick = {
                                onFilterChange(0, 0); showStatusMenu = false
                            }
                        )
                        DropdownMenuItem(
                            text = {
                                Text(
                                    "已支付",
                                    color = if (tabIndex == 18) Primary else TextColor333,
                                    fontSize = 14.sp
                                )
                            },
                            onClick = {
                                onFilterChange(
                                    18,
                                    0
                                ); showStatusMenu = false
                            }
                        )
                        DropdownMenuItem(
                            text = {
                                Text(
                                    "已完成",
                                    color = if (tabIndex == 30) Primary else TextColor333,
                                    fontSize = 14.sp
                                )
                            },
                            onClick = {
                                onFilterChange(
                                    30,
                                    0
                                ); showStatusMenu = false
                            }
                        )
                        DropdownMenuItem(
                            text = {
                                Text(
                                    "已退款",
                                    color = if (tabIndex == 50) Primary else TextColor333,
                                    fontSize = 14.sp
                                )
                            },
                            onClick = {
                                onFilterChange(
                                    50,
                                    0
                                ); showStatusMenu = false
                            }
                        )
                    }
                }

                // Opens the date picker through the caller. This row never changes startDate or
                // endDate itself.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(35.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xFFF4F4F4))
                        .clickable(onClick = onDateFilterClick)
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Spacer(modifier = Modifier.width(4.dp))

                    // Both dates null gives the placeholder. If only one is set, the missing side
                    // is left blank around the " - " separator, and both set gives "start - end",
                    // each formatted as yyyy-MM-dd.
                    val dateLabel = if (startDate == null && endDate == null) {
                        "时间筛选"
                    } else {
                        // The null-safe call plus the empty-string fallback is what lets the when
                        // below tell which of the two dates is present.
                        val start = startDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: ""
                        val end = endDate?.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) ?: ""
                        when {
                            start.isNotEmpty() && end.isNotEmpty() -> "$start - $end"
                            start.isNotEmpty() -> "$start - "
                            end.isNotEmpty() -> " - $end"
                            else -> "时间筛选"
                        }
                    }

                    // A platform TextView: factory runs once per view instance and update pushes
                    // the current dateLabel into it on every recomposition. weight(1f) lets it
                    // take the space between the spacers and the calendar icon.
                    AndroidView(
                        factory = { ctx ->
                            TextView(ctx).apply {
                                textSize = 14f
                                isSingleLine = true
                            }
                        },
                        modifier = Modifier.weight(1f),
                        update = { it.text = dateLabel },
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    Icon(
                        modifier = Modifier.size(15.dp),
                        painter = painterResource(R.drawable.ic_home_menu_calendar),
                        contentDescription = null,
                        tint = TextColor563,
                    )
                }
            }

        }
        // ── Order List ──────────────────────────────────────────────────────
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullToRefresh(
                    isRefreshing = isRefreshing,
                    state = pullToRefreshState,
                    onRefresh = { onRefresh() },
                ),
        ) {
            // Branch order matters. The full-screen spinner appears only for a first load with
            // nothing to show, so paging or refreshing with existing rows keeps the list on
            // screen.
            when {
                isLoading && orderList.isEmpty() -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
                // While refreshing, the LazyColumn is kept even with an empty list, so the
                // empty-state text never flashes during a pull refresh.
                isRefreshing || orderList.isNotEmpty() -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Items are addressed by position with no key, and each card's lambdas capture
                    // its own order so callbacks receive the clicked item. The phone callback gets
                    // the full, unmasked number.
                    items(orderList.size) { index ->
                        val order = orderList[index]
                        DepositOrderCard(
                            item = order,
                            onClick = { onDetailClick(order) },
                            onRefundClick = { onRefundClick(order) },
                            onPartialRefundClick = { onPartialRefundClick(order) },
                            onPhoneClick = { onPhoneClick(order.phone) },
                            onExtraClick = onExtraClick,
                        )
                    }
                    // The footer spinner row exists only while more pages are available. It also
                    // counts toward totalItemsCount, which the load-more check reads.
                    if (canLoadMore) {
                        item {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(8.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                CircularProgressIndicator(modifier = Modifier.size(24.dp))
                            }
                        }
                    }
                }
                else -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .scrollable(rememberScrollableState { 0f }, Orientation.Vertical),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("暂无订单", color = TextColor563, fontSize = 14.sp)
                }
            }

            // Declared after the content, so Box draws it on top of the list, aligned to the top
            // edge.
            PullToRefreshDefaults.Indicator(
                state = pullToRefreshState,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                color = Primary,
            )
        }
    }
}

// ── Order Card ────────────────────────────────────────────────────────────────

@Composable
internal fun DepositOrderCard(
    item: StoreOrderItem,
    onClick: () -> Unit = {},
    onRefundClick: () -> Unit,
    onPartialRefundClick: () -> Unit,
    onPhoneClick: () -> Unit,
    onExtraClick: () -> Unit = {},
) {
    // Badge colors are chosen from orderStatus: 20, 30 and 50 each have their own text and
    // background pair, and every other status falls back to the last pair. The badge text itself
    // comes from orderStatusName, not from this code.
    val (statusTextColor, statusBgColor) = when (item.orderStatus) {
        20 -> Pair(Color(0xFF0073FF), Color(0xFFEFF6FF))
        30 -> Pair(Color(0xFF27AE60), Color(0xFFE8F8F0))
        50 -> Pair(Color(0xFF6B7280), Color(0xFFF3F4F6))
        else -> Pair(Color(0xFFFF7B00), Color(0xFFFFF0E2))
    }
    // The full-width extra button appears only when orderType is 4 and orderStatus is 20 at the
    // same time.
    val showExtra = item.orderType == 4 && item.orderStatus == 20
    // Keeps the first 3 and last 4 characters, for example 12345678901 becomes 123****8901. A
    // 7-character value such as 1234567 becomes 123****4567. Anything shorter is shown unmasked.
    val maskedPhone = if (item.phone.length >= 7) {
        item.phone.take(3) + "****" + item.phone.takeLast(4)
    } else item.phone

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .background(Color.White)
            .padding(16.dp)
    ) {
        // Order number + status badge
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("订单号: ${item.orderNumber}", fontSize = 14.sp, color = Color.Black)
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(statusBgColor)
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(item.orderStatusName, fontSize = 12.sp, color = statusTextColor)
                }
            }
        }

        Text(
            item.createdAt,
            fontSize = 12.sp,
            color = Color(0xFF6B7280),
            modifier = Modifier,
        )

        // A blank label skips both the tag and its spacer, so cards without a type label have no
        // extra gap.
        if (item.orderTypeLabel.isNotBlank()) {
            Spacer(modifier = Modifier.height(4.dp))

            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFFEFF6FF))
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    item.orderTypeLabel,
                    fontSize = 12.sp,
                    color = Primary,
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Details rows
        InfoRow("项目名称", item.projectName)
        // The amount is printed exactly as actualPayAmount converts to a string, with a currency
        // sign in front. No rounding or formatting is applied here.
        InfoRow("订单金额", "¥ ${item.actualPayAmount}", Primary)
        InfoRow("付款时间", item.payTime.ifEmpty { "--" })
        InfoRow("完成时间", item.completeTime.ifEmpty { "--" })
        // Built by hand instead of with InfoRow because userId is not a String and needs
        // toString().
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("用户 UID：", fontSize = 14.sp, color = Color(0xFF6B7280))
            Text(item.userId.toString(), fontSize = 14.sp, color = TextColor333)
        }
        // The whole row is clickable, not only the number, and it invokes onPhoneClick. The text
        // shows the masked value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onPhoneClick),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("手机号：", fontSize = 14.sp, color = Color(0xFF6B7280))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    maskedPhone,
                    fontSize = 14.sp,
                    color = Primary,
                )
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    Icons.Default.Phone, null,
                    modifier = Modifier.size(16.dp), tint = Primary
                )
            }

        }

        Spacer(modifier = Modifier.height(16.dp))

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The two refund buttons split the row evenly. Each reports only which one was tapped,
            // and the route decides the refund type from that.
            Button(
                onClick = onRefundClick,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFE7E7)),
                elevation = ButtonDefaults.buttonElevation(0.dp)
            ) {
                Text("押金退款", color = Color(0xFFFF5959), fontSize = 14.sp)
            }
            Button(
                onClick = onPartialRefundClick,
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444)),
            ) {
                Text("押金部分退款", color = Color(0xFFB87A47), fontSize = 14.sp)
            }
        }

        // The button calls onExtraClick, which in the route starts the camera permission request.
        if (showExtra) {
            Spacer(modifier = Modifier.height(12.dp))
            Button(
                onClick = onExtraClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Primary),
                elevation = ButtonDefaults.buttonElevation(0.dp)
            ) {
                Text("押金核销(额外订单)", color = Color.White, fontSize = 14.sp)
            }
        }
    }
}

/**
 * One label/value line used by the card. A full-width colon is appended to the label, and the
 * value uses TextColor333 unless a color is given.
 */
@Composable
private fun InfoRow(label: String, value: String, valueColor: Color = TextColor333) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("$label：", fontSize = 14.sp, color = Color(0xFF6B7280))
        Text(value, fontSize = 14.sp, color = valueColor)
    }
}

/**
 * Stateful entry point: it gets the view model from Koin by default and owns the dialog flags.
 * When autoRefresh is false, the first load depends only on the back stack effect below.
 */
@Composable
fun DepositOrderListRoute(
    navController: NavHostController,
    model: DepositOrderListViewModel = koinViewModel(),
    autoRefresh: Boolean = true,
) {
    val context = LocalContext.current

    // rememberPermissionRequest returns a trigger and a state. The trigger is handed to the screen
    // as onExtraClick, and a granted camera permission is reported to the view model with true and
    // 0. A denial does nothing here.
    val (requestCamera, permissionState) = rememberPermissionRequest(
        permission = Manifest.permission.CAMERA,
        onGranted = { model.navigateToStoreOrderVerifyScan() },
        onDenied = {},
    )
    // Renders whatever dialog the permission state calls for. It must be composed, or that dialog
    // is never shown.
    PermissionRequestDialogHandler(permissionState)

    // Each collectAsState subscribes while the route is composed and recomposes it when the flow
    // emits, so the screen always gets the latest snapshot.
    val searchText by model.searchText.collectAsState()
    val tabIndex by model.tabIndex.collectAsState()
    val refundTabIndex by model.rTabIndex.collectAsState()
    val startDate by model.startTime.collectAsState()
    val endDate by model.endTime.collectAsState()
    val orderList by model.orderList.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()

    // Local UI flags: showDatePicker controls the date dialog, and a non-null selectedOrder both
    // opens the refund dialog and names the order it acts on.
    var showDatePicker by remember { mutableStateOf(false) }
    var selectedOrder by remember { mutableStateOf<StoreOrderItem?>(null) }
    // 1 for the full refund button and 2 for the partial one. Passed to the refund dialog as its
    // orderType.
    var selectedOrderType by remember { mutableStateOf(1) }

    val writeOffOrderResponse by model.writeOffOrderResponse.collectAsState()

    // Runs once on first composition, and again only if autoRefresh changes.
    LaunchedEffect(autoRefresh) {
        if (autoRefresh) {
            model.refreshOrderList()
        }
    }

    val currentBackStackEntry = navController.currentBackStackEntry
    // Restarts whenever the current back stack entry instance changes, including on first
    // composition. So with autoRefresh true and a non-null entry, refreshOrderList is called by
    // both effects when the route first appears.
    LaunchedEffect(currentBackStackEntry) {
        if (currentBackStackEntry != null) model.refreshOrderList()
    }

    // The scan page hands its code back through this entry's saved state.
    LaunchedEffect(currentBackStackEntry) {
        currentBackStackEntry?.let { ObserveStoreOrderVerifyScan(model, it) }
    }

    // The write-off dialog shows the verify answer whenever the view model holds one. Confirm and
    // dismiss both clear it, which removes the dialog.
    writeOffOrderResponse?.let {
        WriteOffOrderDialog(
            orderSignEntity = it,
            onSuccess = { model.dismissWriteOffDialog() },
            onDismiss = { model.dismissWriteOffDialog() },
        )
    }

    // Search, pull refresh and the IME search key all map to refreshOrderList, and load-more maps
    // to loadMoreOrderList. The detail route is "deposit_order/detail/" followed by the order
    // number. The dial intent only opens the dialer with the number filled in.
    DepositOrderListScreen(
        searchText = searchText,
        onSearchTextChange = model::onSearchTextChange,
        onSearch = model::refreshOrderList,
        tabIndex = tabIndex,
        onFilterChange = model::onFilterChange,
        onDateFilterClick = { showDatePicker = true },
        startDate = startDate,
        endDate = endDate,
        refundTabIndex = refundTabIndex,
        orderList = orderList,
        isLoading = isLoading,
        isRefreshing = isRefreshing,
        canLoadMore = canLoadMore,
        onRefresh = model::refreshOrderList,
        onLoadMore = model::loadMoreOrderList,
        onDetailClick = { item ->
            navController.navigate("deposit_order/detail/${item.orderNumber}")
        },
        onRefundClick = { item ->
            selectedOrder = item
            selectedOrderType = 1
        },
        onPartialRefundClick = { item ->
            selectedOrder = item
            selectedOrderType = 2
        },
        onPhoneClick = { phone ->
            runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
        },
        onExtraClick = requestCamera,
    )

    // Stays open until onDismiss, or a successful refund, sets selectedOrder back to null.
    selectedOrder?.let { order ->
        DepositOrderRefundDialog(
            orderNumber = order.orderNumber,
            actualPayAmount = order.actualPayAmount,
            initialRefundType = selectedOrderType,
            onConfirm = { orderNumber, refundType, amount, remark ->
                model.requestRefund(orderNumber, refundType, amount, remark) { selectedOrder = null; model.refreshOrderList() }
            },
            onDismiss = { selectedOrder = null },
        )
    }

    // Confirm writes both dates to the view model and then closes the picker. Dismiss closes it
    // without changing the filter.
    if (showDatePicker) {
        DateRangePickerDialog(
            startDate = startDate,
            endDate = endDate,
            onConfirm = { s, e ->
                model.onTimeRangeConfirm(s, e)
                showDatePicker = false
            },
            onDismiss = { showDatePicker = false },
        )
    }
}
