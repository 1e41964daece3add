/*
 * Builds the order list screen: a route composable reads the view model's state flows, hands their
 * values and the view model's methods to a stateless screen, then draws whichever dialogs and
 * sheets the view model's flags turn on. The screen draws a search row, status and retouch filter
 * rows, a date-range button and a pull-to-refresh list of order cards, and sends every user action
 * back through callbacks rather than changing state itself. Paging is driven by the list's scroll
 * state, which the route creates and the screen observes. A pending multi-verification waits for a
 * location permission request before the view model shows the spot sheet.
 */
package com.dalnovik.follow.ui.order.view

import android.Manifest
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.network.model.entity.OrderEntity
import com.dalnovik.follow.network.model.entity.PhotoTravelEntity
import com.dalnovik.follow.ui.order.model.OrderSourceLead
import com.dalnovik.follow.ui.order.model.OrderSourcePerson
import com.dalnovik.follow.ui.order.model.OrderSourceSelection
import java.time.LocalDate
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavHostController
import com.dalnovik.follow.ui.locationreport.history.view.DateRangePickerDialog
import com.dalnovik.follow.ui.order.viewmodel.OrderListViewModel
import com.dalnovik.follow.utils.PermissionRequestDialogHandler
import com.dalnovik.follow.utils.rememberMultiplePermissionsRequest
import org.koin.compose.viewmodel.koinViewModel

/**
 * The default model comes from Koin and isTourist defaults to true. Each value is read through
 * collectAsState, so a new emission recomposes this function and whatever screen or dialog uses
 * that value.
 */
@Composable
fun OrderListRoute(
    navController: NavHostController,
    model: OrderListViewModel = koinViewModel(),
    isTourist: Boolean = true,
) {
    // Keyed on isTourist, so this runs on first composition and whenever the flag flips. Tourists
    // are forced onto tab 1 (the tabs hold status codes, so its code is sent), and the guard skips
    // onTabChange when tab 1 is already selected.
    LaunchedEffect(isTourist) {
        // orderStatusTabs[1] is the pair (18, label), so tabOne is the status code 18, not the
        // position 1, and it is compared with the code held in tabIndex.
        val tabOne = orderStatusTabs[1].first
        if (isTourist && model.tabIndex.value != tabOne) {
            model.onTabChange(tabOne)
        }
    }

    val searchText by model.searchText.collectAsState()
    val isRefreshing by model.isRefreshing.collectAsState()
    val isLoadingMore by model.isLoadingMore.collectAsState()
    val canLoadMore by model.canLoadMore.collectAsState()
    val tabIndex by model.tabIndex.collectAsState()
    val rTabIndex by model.rTabIndex.collectAsState()
    model.isPickTimeDialogShow.collectAsState()
    val startTime by model.startTime.collectAsState()
    val endTime by model.endTime.collectAsState()
    val orderList by model.orderList.collectAsState()
    val orderSourcePeople by model.orderSourcePeople.collectAsState()
    val orderSourceLeads by model.orderSourceLeads.collectAsState()
    model.orderSourceSelections.collectAsState()
    val loadingOrderSourceLeadsFor by model.loadingOrderSourceLeadsFor.collectAsState()
    val sendGiftDialogShow by model.sendGiftDialogShow.collectAsState()
    val nowPhotoNum by model.nowPhotoNum.collectAsState()
    val sendPhotoNum by model.sendPhotoNum.collectAsState()
    val nowVideoNum by model.nowVideoNum.collectAsState()
    val sendVideoNum by model.sendVideoNum.collectAsState()
    val refundDlgShow by model.isRefundDialogShow.collectAsState()
    val currentEntry = navController.currentBackStackEntry
    val sendOrderSignDialogShow by model.sendOrderSignDialogShow.collectAsState()
    val sendOrderSignEntity by model.sendOrderSignEntity.collectAsState()
    // Created here and passed down, so the paging effect in OrderListScreen and the LazyColumn
    // read the same scroll position.
    val lazyListState = rememberLazyListState()

    // Keyed on the entry object: when a recomposition sees a different back-stack entry, the
    // running observation is cancelled and a new one starts for that entry.
    LaunchedEffect(currentEntry) { model.observeScanCodeResult(currentEntry) }

    // onRefresh and onRefreshOrderList both go to refreshOrderList, and both exclusive-choice
    // callbacks go to updateExclusiveChoice. isScenicAdminOrderReadOnly is called during
    // composition rather than collected, so its result is only read again when something else
    // recomposes the route.
    OrderListScreen(
        searchText = searchText,
        onSearchTextChange = model::onSearchTextChange,
        isRefreshing = isRefreshing,
        isLoadingMore = isLoadingMore,
        canLoadMore = canLoadMore,
        tabIndex = tabIndex,
        rTabIndex = rTabIndex,
        onTabChange = model::onTabChange,
        onFilterChange = model::onFilterChange,
        onTimeRangeClick = model::onTimeRangeClick,
        startTime = startTime,
        endTime = endTime,
        orderList = orderList,
        onLoadMore = model::loadMore,
        onRefreshOrderList = model::refreshOrderList,
        onCallPhone = model::callPhone,
        onRefresh = model::refreshOrderList,
        onScanCode = model::scanCode,
        onUploadTaskClick = model::onUploadTaskClick,
        onSendGift = model::showSendGiftDialog,
        onCancelOrder = model::cancelOrder,
        onShowRefund = model::showRefundDialog,
        onExclusiveChoice = model::updateExclusiveChoice,
        onTransferTextClick = model::onOrderListToTransferTextClick,
        onHistoricalPhotoClick = model::onHistoricalPhotoClick,
        onExclusiveChoiceAlt = model::updateExclusiveChoice,
        lazyListState = lazyListState,
        scenicAdminOrderReadOnly = model.isScenicAdminOrderReadOnly(),
        shouldShowOrderSource = model::shouldShowOrderSource,
        getOrderSourceSelection = model::getOrderSourceSelection,
        orderSourcePeople = orderSourcePeople,
        orderSourceLeads = orderSourceLeads,
        loadingOrderSourceLeadsFor = loadingOrderSourceLeadsFor,
        onOrderSourceSheetOpen = model::onOrderSourceSheetOpen,
        onLoadOrderSourceLeads = model::loadOrderSourceLeads,
        onOrderSourceSelected = model::onOrderSourceSelected,
    )

    // The picker starts from the current startTime and endTime, either of which may be null; the
    // picked pair goes to updateDateRange.
    val isDateRangeDialogShow by model.isDateRangeDialogShow.collectAsState()
    if (isDateRangeDialogShow) {
        DateRangePickerDialog(
            startDate = startTime,
            endDate = endTime,
            onConfirm = { start, end -> model.updateDateRange(start, end) },
            onDismiss = model::hideDateRangeDialog,
        )
    }

    // nowPhotoNum and nowVideoNum are passed as the counts already present, while sendPhotoNum and
    // sendVideoNum seed the dialog's inputs; the confirmed pair goes to sendGift.
    if (sendGiftDialogShow) {
        SendGiftDialog(
            onConfirm = { photoNum, videoNum -> model.sendGift(photoNum, videoNum) },
            onDismiss = model::hideSendGiftDialog,
            existingPhotoCount = nowPhotoNum,
            existingVideoCount = nowVideoNum,
            initialPhotoCount = sendPhotoNum,
            initialVideoCount = sendVideoNum
        )
    }

    // Both the flag and the stored order must be set; the null check is what keeps the non-null
    // assertion below from throwing when the flag is on but no order is stored. The dialog returns
    // remark, money and refund type, and the lambda reorders them to the money, remark, refund
    // type order of refundOrder.
    if (refundDlgShow && model.refundOrderEntity != null) {
        OrderRefundDialog(
            order = model.refundOrderEntity!!,
            onConfirm = { remark, money, refundType -> model.refundOrder(money, remark, refundType) },
            onCancel = model::hideRefundDialog,
        )
    }

    if (sendOrderSignDialogShow) {
        // Arguments are positional: the stored entity, then a callback that hides the dialog and
        // refreshes, then one that only hides it.
        OrderSignInDialog(sendOrderSignEntity, model::hideSendOrderSignDialogAndRefresh, model::hideSendOrderSignDialog)
    }

    val multiVerifyPendingData by model.multiVerifyPendingData.collectAsState()
    val showMultiVerifySpotSheet by model.showMultiVerifyScenicSpotSheet.collectAsState()
    val multiVerifyScenicSpotList by model.multiVerifyScenicSpotList.collectAsState()
    val selectedMultiVerifySpot by model.selectedMultiVerifySpot.collectAsState()

    // Requested with requireAll set to false, so granting either one counts as granted.
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    // Permission dialogs for permissionState are drawn by PermissionRequestDialogHandler at the end
    // of this function. Fine or coarse location is enough. Either way the view model goes on: it
    // locates and lists the spots, or (without permission) says so and drops the pending scan.
    val (requestPermissions, permissionState) = rememberMultiplePermissionsRequest(
        permissions = locationPermissions,
        onGranted = { model.getLocationForMultiVerify(model::fetchScenicSpotsAndShowSheet) },
        onDenied = { model.getLocationForMultiVerify(model::fetchScenicSpotsAndShowSheet) },
        requireAll = false
    )

    // The spots are listed by distance, so location permission is requested before continuing.
    LaunchedEffect(multiVerifyPendingData) {
        // A null value means no verification is pending. Each new non-null value starts exactly
        // one permission request.
        multiVerifyPendingData ?: return@LaunchedEffect
        requestPermissions()
    }

    // Drawn only while the view model's flag is set; selecting, confirming and dismissing all go
    // back to the view model, which owns that flag.
    if (showMultiVerifySpotSheet) {
        MultiVerifyScenicSpotBottomSheet(
            scenicSpots = multiVerifyScenicSpotList,
            selectedSpot = selectedMultiVerifySpot,
            onSpotSelected = model::onMultiVerifySpotSelected,
            onConfirm = model::onMultiVerifyConfirm,
            onDismiss = model::hideMultiVerifyScenicSpotSheet
        )
    }

    PermissionRequestDialogHandler(permissionState = permissionState)
}

/**
 * Each pair is (order status code, tab label). Selection compares tabIndex with the code, not the
 * position, so tapping the third tab sends 30 and it shows as selected once tabIndex becomes 30.
 */
private val orderStatusTabs = listOf(0 to "全部", 18 to "已付定金", 30 to "已完成", 50 to "已退款")
/**
 * Each pair is (retouch filter value, label); rTabIndex is compared with the value, so only 0, 1
 * or 2 marks a tab as selected.
 */
private val refinementTabs = listOf(0 to "全部", 1 to "需要精修", 2 to "无需精修")

/**
 * The photographer's order list: phone search and scan, status and retouch tabs, a date range,
 * and the order cards with paging and pull to refresh. tabIndex holds an order status code and
 * rTabIndex the retouch filter.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderListScreen(
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    isRefreshing: Boolean,
    isLoadingMore: Boolean,
    canLoadMore: Boolean,
    tabIndex: Int,
    rTabIndex: Int,
    onTabChange: (Int) -> Unit,
    onFilterChange: (Int, Int) -> Unit,
    onTimeRangeClick: () -> Unit,
    startTime: LocalDate?,
    endTime: LocalDate?,
    orderList: List<OrderEntity>,
    onLoadMore: () -> Unit,
    onRefreshOrderList: () -> Unit,
    onCallPhone: (String) -> Unit,
    onRefresh: () -> Unit,
    onScanCode: () -> Unit,
    onUploadTaskClick: (String) -> Unit,
    onSendGift: (PhotoTravelEntity, String) -> Unit,
    onCancelOrder: (String) -> Unit,
    onShowRefund: (OrderEntity) -> Unit,
    onExclusiveChoice: (String, Int) -> Unit,
    onTransferTextClick: () -> Unit,
    onHistoricalPhotoClick: (OrderEntity) -> Unit,
    onExclusiveChoiceAlt: (String, Int) -> Unit,
    lazyListState: LazyListState,
    scenicAdminOrderReadOnly: Boolean,
    shouldShowOrderSource: (OrderEntity) -> Boolean,
    getOrderSourceSelection: (OrderEntity) -> OrderSourceSelection?,
    orderSourcePeople: List<OrderSourcePerson>,
    orderSourceLeads: Map<String, List<OrderSourceLead>>,
    loadingOrderSourceLeadsFor: String?,
    onOrderSourceSheetOpen: () -> Unit,
    onLoadOrderSourceLeads: (OrderSourcePerson) -> Unit,
    onOrderSourceSelected: (String, OrderSourceSelection) -> Unit,
) {
    // Asks for the next page when the last card shows, unless a load runs or none is left.
    LaunchedEffect(lazyListState, orderList.size, canLoadMore, isRefreshing, isLoadingMore) {
        // The effect restarts whenever a key changes, because the collector reads parameter values
        // captured at launch; without these keys it would test stale values. snapshotFlow emits
        // the last visible index when it changes. With 20 orders, showing index 19 passes 19 >= 19
        // and asks for a page. The isNotEmpty check covers an empty list: size minus one is -1,
        // and the placeholder item at index 0 would otherwise pass.
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collect { last ->
                if (last != null && last >= orderList.size - 1 && orderList.isNotEmpty() && canLoadMore && !isRefreshing && !isLoadingMore) onLoadMore()
            }
    }
    Column(Modifier.fillMaxSize().background(Color(0xFFF5F5F5)).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Typing only reports the new text; the keyboard's search action is what calls
            // onRefreshOrderList.
            OutlinedTextField(
                value = searchText,
                onValueChange = onSearchTextChange,
                modifier = Modifier.weight(1f),
                placeholder = { Text("输入客户手机号") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onRefreshOrderList() }),
            )
            // Hidden in read-only mode; the same onScanCode also serves as each card's signIn
            // action.
            if (!scenicAdminOrderReadOnly) TextButton(onClick = onScanCode) { Text("扫码") }
        }
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            orderStatusTabs.forEach { (status, label) ->
                TabViewItem(isSelected = tabIndex == status, text = label, onChange = { onTabChange(status) })
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A retouch tab sends the current status code together with its own value, so changing
            // the retouch filter keeps the selected status tab.
            refinementTabs.forEach { (refined, label) ->
                RefinementTabViewItem(isSelected = rTabIndex == refined, text = label, onChange = { onFilterChange(tabIndex, refined) })
            }
            TextButton(onClick = onTimeRangeClick) {
                // The placeholder label shows only when both ends are null; if just one end is
                // set, the other side of the tilde is left empty.
                Text(if (startTime == null && endTime == null) "选择时间" else "${startTime ?: ""} ~ ${endTime ?: ""}")
            }
        }
        // The indicator follows isRefreshing, pulling calls onRefresh, and weight(1f) gives the
        // box the height left under the header rows.
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.weight(1f)) {
            LazyColumn(Modifier.fillMaxSize(), state = lazyListState, contentPadding = PaddingValues(bottom = 50.dp)) {
                // Shown only when there are no orders and no refresh is running, so an empty list
                // during a refresh shows just the indicator.
                if (orderList.isEmpty() && !isRefreshing) item { Text("暂无订单", Modifier.padding(24.dp), color = Color.Gray) }
                // LazyColumn requires unique keys, so two orders with the same orderNumber in one
                // list make it throw. The per-card lambdas bind this order's phone, the order
                // itself and its orderNumber; the other callbacks pass through unchanged.
                items(orderList, key = { it.orderNumber }) { order ->
                    OrderView(
                        order = order,
                        readOnly = scenicAdminOrderReadOnly,
                        callPhone = { onCallPhone(order.phone) },
                        signIn = onScanCode,
                        sendGift = onSendGift,
                        cancelOrder = onCancelOrder,
                        refund = { onShowRefund(order) },
                        onExtra = onExclusiveChoice,
                        toTransferTextClick = onTransferTextClick,
                        onUpload = onUploadTaskClick,
                        onHistoryClick = onHistoricalPhotoClick,
                        onEditOption = onExclusiveChoiceAlt,
                        showSourcePicker = shouldShowOrderSource(order),
                        selection = getOrderSourceSelection(order),
                        persons = orderSourcePeople,
                        leads = orderSourceLeads,
                        leadKey = loadingOrderSourceLeadsFor,
                        onPickerDismiss = onOrderSourceSheetOpen,
                        onPersonSelected = onLoadOrderSourceLeads,
                        onSelectionChanged = { onOrderSourceSelected(order.orderNumber, it) },
                    )
                }
            }
        }
    }
}
