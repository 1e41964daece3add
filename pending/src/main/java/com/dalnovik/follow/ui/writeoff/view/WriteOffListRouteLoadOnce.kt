/*
 * Hosts the write-off list route. It collects UI state from the view model and passes state fields
 * and view-model method references to WriteOffListScreen, then adds the date-picker and
 * manual-shipping dialogs when the state asks for them. The first page is requested once per saved
 * state, and scan results are watched through the navigation back stack entry.
 */
package com.dalnovik.follow.ui.writeoff.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.order.viewmodel.WriteOffListViewModel

/**
 * 核销列表页
 * 包含搜索筛选、核销列表、扫码核销等功能
 */
@Composable
fun WriteOffListRoute(
    viewModel: WriteOffListViewModel = hiltViewModel(),
    onItemClick: (WriteOffEntity) -> Unit = { _ -> },
    backStackEntry: NavBackStackEntry
) {
    val uiState by viewModel.uiState.collectAsState()
    // Saved across recreation and back-stack restore, so coming back to this destination or
    // rotating does not repeat the first load.
    var hasLoaded by rememberSaveable {
        mutableStateOf(false)
    }

    // Keyed on Unit, this effect runs each time the route enters composition, and the saved flag
    // turns every run after the first into a no-op.
    LaunchedEffect(Unit) {
        if (!hasLoaded) {
            viewModel.getWriteOffList(true)
            hasLoaded = true
        }
    }
    // 监听路由返回的扫码结果
    LaunchedEffect(backStackEntry) {
        // Restarts only when a different back stack entry is passed in, and the coroutine is
        // cancelled when the route leaves composition.
        viewModel.observeScanCodeResult(backStackEntry)
    }

    // The keyboard search action and pull-to-refresh both call refreshOrderList.
    WriteOffListScreen(
        onBack = viewModel::navigateBack,
        keyword = uiState.keyword,
        onKeywordChange = viewModel::updateKeyword,
        onSearch = viewModel::refreshOrderList,
        isRefreshing = uiState.isRefreshing,
        canLoadMore = uiState.canLoadMore,
        onStartTimeClick = viewModel::onStartTimeClick,
        onEndTimeClick = viewModel::onEndTimeClick,
        startDate = uiState.startDate,
        endDate = uiState.endDate,
        writeOffList = uiState.writeOffList,
        onRefresh = viewModel::refreshOrderList,
        loadMore = viewModel::loadMore,
        onItemClick = onItemClick,
        onScanClick = viewModel::scanCode,
        totalCount = uiState.totalCount,
        writeOffCount = uiState.writeOffCount,
        onSendAction = viewModel::showSendOrderSignDialog,
    )

    if (uiState.showPickTimeDialog) {
        TimePickerDialog(
            onDismiss = viewModel::hidePickTimeDialog,
            onConfirm = if (uiState.isPickingStartDate) {
                viewModel::onStartDateSelected
            } else {
                viewModel::onEndDateSelected
            },
        )
    }

    // The dialog exists only while this value is non-null, and that value pre-fills the input.
    uiState.showSendOrderSignDialog?.let { order ->
        InputDialog(
            dismissWidth = 283.dp,
            onDismiss = viewModel::hideSendOrderSignDialog,
            inputText = order,
            confirmText = "发货",
            onConfirm = {
                val id = it.toLongOrNull()
                if (id != null) {
                    // Input is parsed as a Long, so "1024" sends 1024, while "12ab" or blank input
                    // gives null and only shows a toast.
                    viewModel.sendOrderSign(id)
                } else {
                    BaseApplication.instance().toast("请输入订单号")
                }
            },
            title = "手动发货",
            hint = "请输订单编号",
            cancelText = "取消",
            onCancel = viewModel::hideSendOrderSignDialog,
        )
    }
}
