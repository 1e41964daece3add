package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.data.DroneOrderFilter
import com.dalnovik.follow.ui.dronedock.data.DroneShootingResult
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockBlue = Color(0xFF3164FF)
val DockSecondary = Color(0xFF8992A3)

@Composable
private fun RowScope.orderCardActionText(order: DroneDockOrder) {
    Text(
        when {
            // The first matching branch wins, so an active task overrides every other state; an
            // order with an active task and zero remaining still shows the current-task label.
            order.activeTask != null -> "查看当前任务"
            order.remainingCount == 0 -> "拍摄已完成"
            // A null task never matches here, so only an order with a failed task result is
            // offered a retry.
            order.task?.result == DroneShootingResult.FAILED -> "重新准备拍摄"
            order.successCount > 0 -> "继续拍摄"
            else -> "开始拍摄"
        },
        fontSize = 12.sp,
    )
}

@Composable
private fun RowScope.orderCardVisitorText(order: DroneDockOrder) {
    Text(
        if (order.visitorConfirmed) "查看记录 ›" else "请游客确认 ›",
        fontSize = 12.sp,
    )
}

@Composable
private fun Orders(state: DroneDockState, model: DroneDockViewModel) {
    Column {
        Row(
            Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // One tab per enum entry in declaration order; weight(1f) splits the row width equally
            // among them.
            DroneOrderFilter.entries.forEach { filter ->
                Column(
                    Modifier
                        .weight(1f)
                        .clickable { model.selectFilter(filter) }
                        .padding(top = 15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Counts come from currentOrders, not filteredOrders, so every tab keeps its
                    // total whichever tab is selected; ALL counts every order.
                    val count = state.currentOrders.count { filter == DroneOrderFilter.ALL || it.filter == filter }
                    val selected = state.filter == filter
                    Text(
                        "${filter.title} ${count}",
                        color = if (selected) DockBlue else DockSecondary,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        fontSize = 13.sp,
                    )
                    // The underline is always laid out and only turns transparent, so tab height
                    // does not shift when the selection changes.
                    Box(
                        Modifier
                            .padding(top = 12.dp)
                            .width(30.dp)
                            .height(3.dp)
                            .background(if (selected) DockBlue else Color.Transparent, CircleShape),
                    )
                }
            }
        }
        LazyColumn(
            Modifier
                .fillMaxSize()
                .testTag("drone.orders.list"),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                // ALL shows a fixed label here instead of its title.
                val scope = if (state.filter == DroneOrderFilter.ALL) "全部" else state.filter.title
                Text("${scope}订单  ${state.filteredOrders.size}", color = DockSecondary, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp))
            }

            // The placeholder card appears only when the selected filter matches no orders.
            if (state.filteredOrders.isEmpty()) {
                item {
                    EmptyCard("暂无${state.filter.title}订单", "当前分类下还没有拍摄订单")
                }
            }
        }
    }
}
