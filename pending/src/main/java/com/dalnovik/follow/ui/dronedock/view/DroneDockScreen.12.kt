package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.R
import com.dalnovik.follow.ui.dronedock.data.DroneConnection
import com.dalnovik.follow.ui.dronedock.data.DroneDockOrder
import com.dalnovik.follow.ui.dronedock.data.DroneDockState
import com.dalnovik.follow.ui.dronedock.data.DroneShootingResult
import com.dalnovik.follow.ui.dronedock.data.DroneTask
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

val DockSecondary = Color(0xFF8992A3)

@Composable
private fun RowScope.connectionStatusText(task: DroneTask) {
    // Either link still in progress is enough to show the waiting text; the reconnect prompt
    // appears only when neither the phone is synchronizing nor the feed is reconnecting.
    val status = if (task.phone == DroneConnection.SYNCHRONIZING || task.feed == DroneConnection.RECONNECTING) {
        "正在连接，等待回执"
    } else {
        "重新连接"
    }
    Text(text = status, color = Color.White)
}

// Full-screen preview of the demo image; tapping the backdrop or the button toggles it.
@Composable
private fun taskPageContent(showCityCondition: MutableState<Boolean>) {
    val taskPagePreviewMessage = "放大的本地演示画面"

    // Remembered so the backdrop gets the same lambda on every recomposition. It captures the
    // MutableState, not its value, so each tap flips the current value.
    val showTaskBeautyOriginal = remember {
        { showCityCondition.value = !showCityCondition.value }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(onClick = showTaskBeautyOriginal),
        contentAlignment = Alignment.Center,
    ) {
        // Fit with full width keeps the whole image visible, with black bars above and below.
        Image(
            painter = painterResource(R.drawable.drone_demo_tourists),
            contentDescription = taskPagePreviewMessage,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Fit,
        )
        // Flips the same state as the backdrop tap. statusBarsPadding keeps it below the status
        // bar in this full-screen view.
        IconButton(
            onClick = { showCityCondition.value = !showCityCondition.value },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding(),
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "关闭",
                tint = Color.White,
            )
        }
    }
}

@Composable
private fun dismissNoticeButton(viewModel: DroneDockViewModel) {
    TextButton(onClick = viewModel::dismissNotice) {
        Text("关闭")
    }
}

@Composable
private fun noticeText(message: String) {
    Text(text = message)
}

@Composable
private fun resultText(task: DroneTask, order: DroneDockOrder) {
    // Only SUCCEEDED reports a deduction; every other result shows the no-charge text.
    // remainingCount is shown as stored, so the order must already include this deduction.
    val result = if (task.result == DroneShootingResult.SUCCEEDED) {
        "已成功扣减 1 次，当前剩余 ${order.remainingCount} 次。飞行阶段与拍摄结果独立，请继续关注返航状态。"
    } else {
        "本次未扣拍摄次数。飞行结束且设备恢复可用后，可重新准备拍摄。"
    }
    Text(text = result)
}

@Composable
private fun Workbench(state: DroneDockState, viewModel: DroneDockViewModel) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testTag("drone.workbench.list"),
        contentPadding = PaddingValues(bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Header row and subtitle share one item, so they scroll as a unit.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "嵩山少林景区 · 王小明",
                    color = DockSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.weight(1f)
                )
            }
            Text(
                text = "本地界面演示 · 无真实操作",
                color = DockSecondary,
                fontSize = 10.sp,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
        }
    }
}
