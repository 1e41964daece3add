package com.dalnovik.follow.ui.order.view

import android.Manifest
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

@Composable
fun OrderListRoute(
    navController: NavHostController,
    model: OrderListViewModel = koinViewModel(),
    isTourist: Boolean = true,
) {
    // Keyed on isTourist, so this runs on first composition and whenever the flag flips. Tourists
    // are forced onto tab 1, and the guard skips onTabChange when tab 1 is already selected.
    LaunchedEffect(isTourist) {
        if (isTourist && model.tabIndex.value != 1) {
            model.onTabChange(1)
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
    // The value is not read here. Collecting it still makes this route recompose whenever the
    // selections change.
    model.orderSourceSelections.collectAsState()
    val loadingOrderSourceLeadsFor by model.loadingOrderSourceLeadsFor.collectAsState()
    val sendGiftDialogShow by model.sendGiftDialogShow.collectAsState()
    val nowPhotoNum by model.nowPhotoNum.collectAsState()
    val sendPhotoNum by model.sendPhotoNum.collectAsState()
    val nowVideoNum by model.nowVideoNum.collectAsState()
    val sendVideoNum by model.sendVideoNum.collectAsState()
    val refundDlgShow by model.isRefundDialogShow.collectAsState()
    // currentBackStackEntry is read plainly rather than observed, so it updates only when this
    // route recomposes for another reason.
    val currentEntry = navController.currentBackStackEntry
    val sendOrderSignDialogShow by model.sendOrderSignDialogShow.collectAsState()
    val sendOrderSignEntity by model.sendOrderSignEntity.collectAsState()
    val lazyListState = rememberLazyListState()

    // Runs again only when the back stack entry object changes. A later recomposition with the
    // same entry does not re-initialise the model.
    LaunchedEffect(currentEntry) { model.initFromSavedStateHandle(currentEntry) }

    // onRefresh and onRefreshOrderList both map to refreshOrderList. onExclusiveChoice and
    // onExclusiveChoiceAlt both map to updateExclusiveChoice.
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

    val isDateRangeDialogShow by model.isDateRangeDialogShow.collectAsState()
    if (isDateRangeDialogShow) {
        DateRangePickerDialog(
            initialStartTime = startTime,
            initialEndTime = endTime,
            onConfirm = { start, end -> model.onDateRangeSelect(start, end) },
            onDismiss = model::hideDateRangeDialog,
        )
    }

    if (sendGiftDialogShow) {
        SendGiftDialog(
            onSend = { photoNum, videoNum -> model.sendGift(photoNum, videoNum) },
            onDismiss = model::hideSendGiftDialog,
            nowPhotoNum = nowPhotoNum,
            nowVideoNum = nowVideoNum,
            sendPhotoNum = sendPhotoNum,
            sendVideoNum = sendVideoNum
        )
    }

    // Showing the dialog needs both the flag and a non-null refundOrderEntity. If only the flag is
    // set, nothing is shown.
    if (refundDlgShow && model.refundOrderEntity != null) {
        OrderRefundDialog(
            orderListEntity = model.refundOrderEntity!!,
            onRefund = model::refundOrder,
            onDismiss = model::hideRefundDialog,
        )
    }

    if (sendOrderSignDialogShow) {
        // The arguments are positional. The first callback hides the dialog and refreshes the
        // list, and the second only hides it.
        OrderSignInDialog(sendOrderSignEntity, model::hideSendOrderSignDialogAndRefresh, model::hideSendOrderSignDialog)
    }

    val multiVerifyPendingData by model.multiVerifyPendingData.collectAsState()
    val showMultiVerifySpotSheet by model.showMultiVerifyScenicSpotSheet.collectAsState()
    val multiVerifyScenicSpotList by model.multiVerifyScenicSpotList.collectAsState()
    val selectedMultiVerifySpot by model.selectedMultiVerifySpot.collectAsState()

    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    // The default alert is turned off. Permission dialogs for permissionState are drawn by
    // PermissionRequestDialogHandler at the end of this function.
    val (requestPermissions, permissionState) = rememberMultiplePermissionsRequest(
        permissions = locationPermissions,
        onPermissionGranted = { model.multiVerifyContinueAfterPermission(true) },
        onPermissionDenied = { model.multiVerifyContinueAfterPermission(false) },
        showDefaultAlert = false
    )

    // When GPS is mandatory, location permission is requested before continuing the verification
    LaunchedEffect(multiVerifyPendingData) {
        // A null value means no verification is pending. Each new non-null value starts exactly
        // one permission request or opens the sign page once.
        val pendingData = multiVerifyPendingData ?: return@LaunchedEffect
        if (pendingData.mustOpenGps) {
            requestPermissions()
        } else {
            model.openMultiVerifyPendingSignPage()
        }
    }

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
