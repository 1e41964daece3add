package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockBlue = Color(0xFF3164FF)
val DockText = Color(0xFF172033)
val DockSecondary = Color(0xFF8992A3)

@Composable
private fun Workbench(state: DroneDockState, viewModel: DroneDockViewModel, modifier: Modifier) {
    // The full loading view appears only when nothing is loaded yet; during a refresh with cached
    // devices or orders, the list stays visible.
    if (state.loadingWorkbench && state.devices.isEmpty() && state.workbenchOrders.isEmpty()) {
        DockLoading()
    } else {
        LazyColumn(modifier = modifier, contentPadding = PaddingValues(vertical = 8.dp)) {
            // A blank date hides the bar entirely.
            if (state.workbenchDate.isNotBlank()) item { TodayBar(state.workbenchDate, viewModel, Modifier.padding(16.dp, 8.dp)) }
            state.workbenchNotice?.let { notice ->
                item {
                    DockCard(Modifier.padding(16.dp, 6.dp)) {
                        Row(
                            Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(notice, Modifier.weight(1f), style = MaterialTheme.typography.labelMedium)
                            TextButton(onClick = viewModel::entryNotice) { Text("设置") }
                        }
                    }
                }
            }
            item { Text("设备连接", Modifier.padding(16.dp, 12.dp, 16.dp, 4.dp), color = DockText, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
            item {
                // With no devices the pager is never built, so it never gets zero pages.
                if (state.devices.isEmpty()) EmptyCard("暂无可用无人机", "当前景区尚未配置无人机")
                else {
                    // The pageCount lambda reads the current list size, so the pager follows
                    // device list changes without recreating its state.
                    val pageState = rememberPagerState(pageCount = { state.devices.size })
                    HorizontalPager(
                        state = pageState,
                        modifier = Modifier.testTag("drone.devices"),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        pageSpacing = 12.dp,
                    ) { DeviceCard(state.devices[it]) }
                    // Page indicator dots, highlighting the current pager page
                    if (state.devices.size > 1) {
                        Row(Modifier.fillMaxWidth().padding(top = 10.dp), horizontalArrangement = Arrangement.Center) {
                            // Each dot is compared with currentPage, so the highlight moves as the
                            // user swipes.
                            repeat(state.devices.size) { index -> Box(Modifier.padding(horizontal = 4.dp).size(7.dp).clip(CircleShape).background(if (pageState.currentPage == index) DockBlue else Color(0xFFD9DFEB))) }
                        }
                    }
                }
            }
            item {
                Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("我的拍摄订单", color = DockText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("  ${state.workbenchOrders.size}", color = DockSecondary)
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = viewModel::openOrders, Modifier.testTag("drone.workbench.allOrders")) { Text("全部订单") }
                }
            }
            // Keys must be unique order ids, since LazyColumn throws on duplicate keys; keying by
            // id keeps each card's state with its order when the list changes.
            items(state.workbenchOrders, key = { it.id }) { WorkbenchOrderCard(it, viewModel, Modifier.padding(horizontal = 16.dp, vertical = 5.dp)) }
        }
        // The error is drawn outside the list, so it does not scroll away, and it is never shown
        // while the full loading view is up.
        state.workbenchError?.let { DockInlineError(it) }
    }
}
