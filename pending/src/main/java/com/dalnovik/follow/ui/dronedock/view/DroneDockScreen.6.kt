package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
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
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneOrderFilter
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockBlue = Color(0xFF3164FF)

val DockText = Color(0xFF172033)

val DockSecondary = Color(0xFF8992A3)

val DockBorder = Color(0xFFE8ECF3)

val DockGreen = Color(0xFF169B6B)

val DockOrange = Color(0xFFD68A28)

val DockRed = Color(0xFFD46B62)

/**
 * Content of one order card. When [expanded] is set, the order details, the shooting
 * progress and the delivery row are shown as well.
 */
@Composable
private fun ColumnScope.OrderCardContent(
    expanded: Boolean,
    order: DroneDockOrder,
    vm: DroneDockViewModel
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            "游客${order.phone}", color = DockText, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        // A running task's own status title wins over the filter title. Green is used only for a
        // completed order with no running task, grey for pending, and blue for everything else,
        // including a completed order that still has a task.
        Badge(
            order.activeTask?.statusTitle ?: if (order.filter == DroneOrderFilter.COMPLETED) "拍摄完成" else order.filter.title,
            if (order.filter == DroneOrderFilter.COMPLETED && order.activeTask == null) DockGreen
            else if (order.filter == DroneOrderFilter.PENDING) DockSecondary else DockBlue
        )
    }
    if (expanded) {
        Spacer(Modifier.height(10.dp))
        Text("订单号：${order.number}", color = DockSecondary, fontSize = 11.sp)
        Text("下单时间：${order.createdAt}", color = DockSecondary, fontSize = 11.sp)
    }
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            val total = order.totalCount
            // Only a total of exactly 1 gets the single-shot label. Zero or more than one gets the
            // package label.
            Text(
                (if (total == 1) "单次航拍" else "航拍套餐") + " · 含${total}次拍摄",
                color = Color(0xFF687387), fontSize = 12.sp
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "已拍摄 ${order.successCount}/${total} 次 · 剩余 ${order.remainingCount} 次", color = DockSecondary,
                fontSize = 11.sp
            )
        }
        // Both states are checked because the button completes a running task even when no shots
        // remain. Otherwise a new one can start only while remainingCount is above zero.
        val canShoot = order.activeTask != null || order.remainingCount > 0
        // A collapsed card always shows the button and disables it when nothing can be shot. An
        // expanded card hides it in that case.
        if (!expanded || canShoot) {
            Button(
                onClick = {
                    vm.handleAction(
                        order,
                        if (order.activeTask != null) DroneDockAction.COMPLETE else DroneDockAction.START
                    )
                }, enabled = canShoot,
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.heightIn(min = 42.dp).testTag("drone.order.shoot.${order.id}"),
                contentPadding = PaddingValues(horizontal = 14.dp)
            ) {
                Text(
                    if (order.activeTask != null) "完成拍摄" else "开始拍摄",
                    fontSize = 13.sp, fontWeight = FontWeight.Bold
                )
            }
        }
    }
    if (expanded) {
        Spacer(Modifier.height(13.dp))
        // The zero-total guard avoids a NaN progress value. For example, 2 successful of 5 gives
        // 0.4.
        LinearProgressIndicator(
            progress = {
                if (order.totalCount > 0) order.successCount / order.totalCount.toFloat() else 0f
            },
            modifier = Modifier.fillMaxWidth().height(5.dp).clip(CircleShape),
            color = DockBlue, trackColor = DockBorder,
            drawStopIndicator = {}
        )
    }
    // The material row is matched on its exact title text. A collapsed card hides it while the
    // title is the no-material placeholder. An expanded card always shows it, with the materials
    // button disabled.
    if (order.materialTitle != "暂无拍摄素材" || expanded) {
        HorizontalDivider(Modifier.padding(top = 13.dp), color = DockBorder)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Failure is detected only by an exact match on the upload-failed title, so a changed
            // wording would lose the red styling.
            val failed = order.materialTitle == "上传失败"
            Icon(
                if (failed) Icons.Default.CloudOff else Icons.Default.CloudUpload,
                null,
                Modifier.size(19.dp),
                if (failed) DockRed else DockBlue
            )
            Text(
                "  ${order.materialTitle}", color = if (failed) DockRed else DockBlue,
                fontSize = 12.sp, modifier = Modifier.weight(1f)
            )
            TextButton(
                onClick = { vm.handleAction(order, DroneDockAction.MATERIALS) },
                enabled = order.materialTitle != "暂无拍摄素材",
                contentPadding = PaddingValues(0.dp),
                modifier = Modifier.testTag("drone.order.materials.${order.id}")
            ) {
                Text(
                    "查看素材", fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
    if (expanded) {
        val delivered = order.deliveredCount
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(
                    if (delivered > 0) "已交付 $delivered 个成片" else "尚未交付成片",
                    color = DockText, fontSize = 12.sp
                )
                // The confirmation state is shown only once at least one clip has been delivered.
                if (delivered > 0) {
                    val confirmed = order.visitorConfirmed
                    Text(
                        if (confirmed) "游客已确认" else "待游客确认",
                        color = if (confirmed) DockGreen else DockOrange, fontSize = 11.sp
                    )
                }
            }
            OutlinedButton(
                onClick = { vm.handleAction(order, DroneDockAction.DELIVERY) },
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier.testTag("drone.order.delivery.${order.id}")
            ) {
                Text(
                    "交付成片",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // The delivery details link appears only after something has been delivered, and it is
        // right-aligned in the card column.
        if (delivered > 0) TextButton(
            { vm.handleAction(order, DroneDockAction.REVIEW) },
            modifier = Modifier.align(Alignment.End)
                .testTag("drone.order.review.${order.id}")
        ) { Text("查看交付详情") }
    }
}
