package com.dalnovik.follow.ui.dronedock.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dalnovik.follow.ui.dronedock.data.DroneDockPage
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.delivery.DroneOrderDeliveryScreen
import com.dalnovik.follow.ui.dronedock.media.DroneOrderMediaScreen
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

// Dock colour palette
val DockBlue = Color(0xFF3164FF)
val DockBackground = Color(0xFFF5F6FA)
val DockText = Color(0xFF172033)
val DockBorder = Color(0xFFE8ECF3)

@Composable
fun DroneDockScreen(onBack: () -> Unit, model: DroneDockViewModel = viewModel()) {
    val state by model.state.collectAsStateWithLifecycle()
    // Held by plain remember, so the open dialog survives page changes but is lost when the
    // activity is recreated.
    val showReceiptPreview = remember { mutableStateOf(false) }
    // Keyed on state so the lambda reads the current page. A lambda kept from an earlier state
    // would test a stale page and could call onBack off the workbench.
    val goBack = remember(onBack, model, state) {
        { if (state.page == DroneDockPage.WORKBENCH) onBack() else model.navigate(DroneDockPage.WORKBENCH) }
    }
    // On MATERIALS and DELIVERY this handler is off, so a back press there is not routed to
    // goBack. It is left to the shown screen or the system.
    BackHandler(enabled = state.page != DroneDockPage.MATERIALS && state.page != DroneDockPage.DELIVERY, onBack = goBack)
    MaterialTheme(colorScheme = lightColorScheme(primary = DockBlue, onPrimary = Color.White, background = DockBackground, surface = Color.White, onSurface = DockText, outline = DockBorder)) {
        DroneDockContent(model, state, goBack, showReceiptPreview)
    }
}

@Composable
private fun DroneDockContent(
    model: DroneDockViewModel,
    state: DroneDockState,
    goBack: () -> Unit,
    showReceiptPreview: MutableState<Boolean>,
) {
    val order = state.selectedOrder
    // A MATERIALS or DELIVERY page with no selected order falls through to the Column. There the
    // header uses the else title and the body draws nothing.
    if (state.page == DroneDockPage.MATERIALS && order != null) {
        DroneOrderMediaScreen(
            order.id,
            order.phone,
            model::closeMedia,
            remember(model, order) { { pointId, verificationCount -> model.uploadMedia(order.id, order.phone, pointId, verificationCount) } },
            state.mediaPointId,
            order.successCount,
            order.totalCount,
            "demo-songshan:demo-photographer",
            order.deliveredCount,
            order.visitorConfirmed,
            order.number,
            order.getFilter().title,
        )
    } else if (state.page == DroneDockPage.DELIVERY && order != null) {
        DroneOrderDeliveryScreen(
            order.id,
            order.phone,
            model::closeMedia,
            remember(model, order) { { pointId, ticket -> model.deliverMedia(order.id, order.phone, pointId, ticket) } },
            reviewOnly = state.deliveryReviewOnly,
            pilotRef = "demo-songshan:demo-photographer",
            deliveredCount = order.deliveredCount,
            visitorConfirmed = order.visitorConfirmed,
            receiverPhone = order.number,
            activityFilter = order.getFilter().title,
        )
    } else {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(if (state.page in listOf(DroneDockPage.PREPARATION, DroneDockPage.TASK)) Color.White else DockBackground)
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            DockHeader(
                when (state.page) {
                    DroneDockPage.WORKBENCH -> "机巢工作台"
                    DroneDockPage.ORDERS -> "我的拍摄订单"
                    DroneDockPage.PREPARATION -> "拍摄准备"
                    DroneDockPage.TASK -> "拍摄任务"
                    else -> "机巢工作台"
                },
                goBack,
            ) {
                // The receipt button appears only on the workbench.
                if (state.page == DroneDockPage.WORKBENCH) {
                    TextButton(
                        onClick = { showReceiptPreview.value = true },
                        modifier = Modifier.testTag("drone.workbench.receipt"),
                    ) {
                        Text("票据")
                    }
                }
            }

            when (state.page) {
                DroneDockPage.WORKBENCH -> Workbench(state, model)
                DroneDockPage.ORDERS -> Orders(state, model)
                // With no selected order, PREPARATION and TASK show only the header.
                DroneDockPage.PREPARATION -> order?.let { Preparation(state, it, model) }
                DroneDockPage.TASK -> order?.let { TaskPage(it, model) }
                else -> {}
            }
        }
    }

    // Drawn after the page branches, so once opened the dialog stays up whatever page is current
    // until dismissed.
    if (showReceiptPreview.value) {
        AlertDialog(
            onDismissRequest = { showReceiptPreview.value = false },
            title = { Text("机巢票据打印预览") },
            text = {
                Text(
                    text = droneReceiptPreviewText(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("drone.workbench.receipt.preview"),
                )
            },
            confirmButton = {
                TextButton(onClick = { showReceiptPreview.value = false }) {
                    Text("知道了")
                }
            },
        )
    }
}
