package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.FlightLand
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.dronedock.data.DroneCommand
import com.dalnovik.follow.ui.dronedock.data.DroneConnection
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneShootingResult
import com.dalnovik.follow.ui.dronedock.data.DroneTaskPhase
import com.dalnovik.follow.ui.dronedock.data.DroneTelemetry
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockBlue = Color(0xFF3164FF)

val DockBackground = Color(0xFFF5F6FA)

val DockText = Color(0xFF172033)

val DockSecondary = Color(0xFF8992A3)

val DockBorder = Color(0xFFE8ECF3)

val DockOrange = Color(0xFFD68A28)

val DockRed = Color(0xFFD46B62)

@Composable
private fun TaskPage(order: DroneDockOrder, model: DroneDockViewModel) {
    // Without a task, nothing is drawn, including the preview and notice dialogs further down.
    val task = order.task ?: return
    // This uses remember, not rememberSaveable, so an open full-screen preview closes after a
    // configuration change.
    var livePreview by remember { mutableStateOf(false) }
    val phoneConnected = task.phone == DroneConnection.CONNECTED
    // Any state other than CONNECTED counts as lost, not only DISCONNECTED. So the overlay and the
    // sync link appear while a connection is still being sorted out.
    val phoneUnknown = !phoneConnected
    // Without a phone connection the telemetry values are not trustworthy
    val telemetry = if (phoneUnknown) DroneTelemetry.Unknown else DroneTelemetry(95, "20.3°C")
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .testTag("drone.task.page")
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(DockBackground)
                .padding(start = 16.dp, end = 6.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight lets the label take all remaining width beside the row's end padding.
            Text(
                "本地界面演示 · 无真实操作", Modifier.weight(1f), DockSecondary, fontSize = 11.sp
            )
        }
        Column(Modifier.padding(16.dp)) {
            Text(
                "${task.pointName} · ${task.routeName}",
                color = DockText,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "游客${order.phone} · 含 ${order.totalCount} 次拍摄",
                color = DockSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp)
            )
        }
        // The frame is fixed at 16:9 and the image is cropped to fill it. The full-screen dialog
        // uses Fit instead, so the whole picture is visible there.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color.Black), contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(R.drawable.drone_demo_tourists),
                contentDescription = "本地演示静态画面",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Text(
                "演示画面 · 本地静帧",
                Modifier
                    .padding(12.dp)
                    .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
                    .padding(6.dp),
                color = Color.White,
                fontSize = 11.sp
            )
            // The overlay is declared after this button, so when the connection is lost it is
            // drawn on top of it.
            IconButton(
                { livePreview = true },
                Modifier
                    .align(Alignment.BottomEnd)
                    .testTag("drone.task.expand")
            ) { Text("⤢", color = Color.White) }
            // The phone check comes first in both texts below, so a lost phone hides the separate
            // picture-only message.
            if (phoneUnknown || task.feed != DroneConnection.CONNECTED) {
                Column(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = .7f)),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        if (phoneUnknown) "手机网络连接中断" else "演示画面连接中断",
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        if (phoneUnknown) "状态暂未更新，请恢复连接后同步当前任务" else "仅画面中断，任务与控制独立更新",
                        color = Color.White,
                        modifier = Modifier.padding(8.dp),
                        fontSize = 11.sp
                    )
                    // The button is enabled only on an explicit DISCONNECTED, so an intermediate
                    // state shows the overlay with the button disabled. The flag tells the model
                    // whether the phone or the picture is being reconnected.
                    OutlinedButton({ model.reconnect(phoneUnknown) }, enabled = task.phone == DroneConnection.DISCONNECTED || task.feed == DroneConnection.DISCONNECTED) {
                        Icon(
                            Icons.Filled.Refresh, null
                        ); Text(" 重新连接")
                    }
                }
            }
        }
        Column(
            Modifier.fillMaxWidth().background(DockBackground).padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(7.dp)
        ) {
            if (phoneUnknown) Text("ⓘ 状态暂未更新", color = DockSecondary, fontSize = 10.sp)
            // Tiles go in rows of up to three. A shorter last row keeps weight(1f) on each tile,
            // so its tiles stretch to fill the width.
            telemetry.values.chunked(3).forEach { pair ->
                Row(horizontalArrangement = Arrangement.spacedBy(7.dp)) {
                    pair.forEach {
                        Column(
                            Modifier
                                .weight(1f)
                                .background(Color.White, RoundedCornerShape(9.dp))
                                .padding(vertical = 9.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(it.first, color = DockSecondary, fontSize = 11.sp)
                            Text(
                                it.second,
                                color = DockText,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(top = 5.dp)
                            )
                        }
                    }
                }
            }
        }

        Column(Modifier.padding(16.dp)) {
            Spacer(Modifier.height(14.dp))
            // Title precedence is success, then failure, then the arrived phase, then the task's
            // own statusTitle. A result wins even if the phase says something else.
            val title = if (task.result == DroneShootingResult.SUCCEEDED) "拍摄成功" else if (task.result == DroneShootingResult.FAILED) "拍摄失败" else if (task.phase == DroneTaskPhase.ARRIVED) "无人机已到达" else task.statusTitle
            Text(
                title,
                color = DockText,
                fontSize = 23.sp,
                fontWeight = FontWeight.Bold
            )
            // A lost phone connection overrides every other detail, including a finished result,
            // so the operator is told to sync before sending anything again.
            val detail = if (phoneUnknown) "恢复连接后请先同步原任务，勿重复发送指令。" else if (task.result == DroneShootingResult.SUCCEEDED) "已成功拍摄 1 次，剩余 ${order.remainingCount} 次。" + (if (!task.flightFinished) "飞行仍在继续，请留意返航状态。" else "本次飞行已结束。") else if (task.result == DroneShootingResult.FAILED) "本次未扣次数，设备恢复可用后可重新准备。" else if (task.phase == DroneTaskPhase.ARRIVED) "是否开始拍摄？确认游客站位与取景后开始。" else "任务状态以明确设备回执为准。返回工作台不会取消任务。"
            Text(
                detail,
                color = DockSecondary,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp, bottom = 13.dp)
            )
            task.protectiveReason?.let {
                Text(
                    it,
                    color = DockOrange,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DockOrange.copy(alpha = .09f), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                )
            }
            task.commandRejection?.let {
                Text(
                    "指令未执行：$it",
                    color = DockRed,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DockRed.copy(alpha = .08f), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                )
            }
            // When the commands map holds true for the pending command, the trailing "处理中" is
            // stripped from its title and a sync is asked for. A false or absent entry means it is
            // still waiting for a device receipt.
            task.pendingCommand?.let { cmd ->
                val text =
                    if (task.commands[cmd] == true) "${cmd.title.removeSuffix("处理中")}结果待确认，请同步原任务" else "${cmd.title} · 等待明确设备回执"
                Text(
                    text,
                    color = DockBlue,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(DockBlue.copy(alpha = .07f), RoundedCornerShape(8.dp))
                        .padding(10.dp)
                )
            }
            Spacer(Modifier.height(10.dp))
            // Precedence: an unfinished flight that is paused always gets the resume action, even
            // when the result is already a success or a failure. Otherwise a success offers
            // materials, a failure offers a retry, and every other state shows the start button.
            // The retry is enabled only once the flight has finished and the device reports ready.
            if (!task.flightFinished && (task.phase == DroneTaskPhase.SHOOTING_PAUSED || task.phase == DroneTaskPhase.RETURN_PAUSED)) {
                val label = if (task.phase == DroneTaskPhase.RETURN_PAUSED) "继续返航" else "继续拍摄"
                DockPrimary(
                    label,
                    Icons.Filled.PlayArrow,
                    model.canSend(DroneCommand.RESUME),
                    "drone.task.resume"
                ) { model.send(DroneCommand.RESUME) }
            } else if (task.result == DroneShootingResult.SUCCEEDED) DockPrimary(
                "查看素材", Icons.Filled.PhotoLibrary, true, "drone.task.materials"
            ) { model.openMaterials(order.orderNo, task.recordId) }
            else if (task.result == DroneShootingResult.FAILED) DockPrimary(
                "重新准备拍摄", Icons.Filled.Refresh, task.flightFinished && task.deviceReady, "drone.task.retry", model::retryShoot
            )
            else DockPrimary(
                    if (task.phase == DroneTaskPhase.SHOOTING) "正在拍摄" else "开始拍摄",
                    Icons.Filled.PhotoCamera,
                    model.canSend(DroneCommand.START),
                    "drone.task.start"
                ) { model.send(DroneCommand.START) }
            // This repeats the paused condition above plus a success. The resume action has taken
            // the primary slot, so materials would otherwise be unreachable until the flight ends.
            if (task.result == DroneShootingResult.SUCCEEDED && !task.flightFinished && (task.phase == DroneTaskPhase.SHOOTING_PAUSED || task.phase == DroneTaskPhase.RETURN_PAUSED)) {
                Spacer(Modifier.height(8.dp))
                DockPrimary(
                    "查看素材", Icons.Filled.PhotoLibrary, true, "drone.task.materials"
                ) { model.openMaterials(order.orderNo, task.recordId) }
            }
            Row(
                Modifier.padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HorizontalDivider(Modifier.weight(1f), color = DockBorder)
                Text("  安全控制  ", color = DockSecondary, fontSize = 11.sp)
                HorizontalDivider(Modifier.weight(1f), color = DockBorder)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Pause and return are always visible, and only canSend decides whether they are
                // enabled, separately from the primary action above.
                Button(
                    { model.send(DroneCommand.PAUSE) },
                    Modifier
                        .weight(1f)
                        .heightIn(min = 59.dp)
                        .testTag("drone.task.pause"),
                    enabled = model.canSend(DroneCommand.PAUSE),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEC9824))
                ) { Icon(Icons.Filled.Pause, null); Text("暂停") }
                OutlinedButton(
                    { model.send(DroneCommand.RETURN) },
                    Modifier
                        .weight(1f)
                        .heightIn(min = 59.dp)
                        .testTag("drone.task.return"),
                    enabled = model.canSend(DroneCommand.RETURN),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = DockRed)
                ) { Icon(Icons.Filled.FlightLand, null); Text("返航") }
            }
            // The sync link appears while any command entry is true or the phone is not connected.
            // Both are states where the screen may not reflect the device.
            if (task.commands.values.any { it } || phoneUnknown) {
                TextButton({ model.syncTask() }, Modifier.align(Alignment.CenterHorizontally)) {
                    Text(
                        "↻ 同步指令状态",
                        color = DockBlue
                    )
                }
            }
        }
    }
    // With usePlatformDefaultWidth off, the dialog can fill the screen instead of the platform's
    // narrow default. Both back/outside dismissal and the close button clear the flag.
    if (livePreview) Dialog({ livePreview = false }, DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
        ) {
            Image(
                painter = painterResource(R.drawable.drone_demo_tourists),
                contentDescription = "本地演示静态画面",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
            TextButton({ livePreview = false }, Modifier.align(Alignment.TopEnd)) { Text("关闭", color = Color.White) }
        }
    }
    // Dismissing and confirming both go through clearNotice, so the dialog stays until the model
    // removes the notice. Icon priority is warning, then ok, then error.
    task.notice?.let { notice ->
        AlertDialog(
            model::clearNotice, { TextButton({ model.clearNotice() }) { Text("知道了") } }, title = {
                Icon(
                    if (notice.warning) Icons.Filled.Warning else if (notice.ok) Icons.Filled.CheckCircle else Icons.Filled.Error,
                    null,
                    tint = if (notice.warning) DockOrange else if (notice.ok) Color(
                        0xFF18A058
                    ) else DockRed
                ); Spacer(Modifier.width(6.dp)); Text(notice.title)
            }, text = {
                Column {
                    // This is read from task.notice, and orEmpty shows a blank line if no message
                    // is present.
                    Text(task.notice?.message.orEmpty())
                    Text(
                        "工单 ${order.orderNo}",
                        color = DockSecondary,
                        fontSize = 11.sp,
                        modifier = Modifier.padding(top = 12.dp)
                    )
                }
            })
    }
}
