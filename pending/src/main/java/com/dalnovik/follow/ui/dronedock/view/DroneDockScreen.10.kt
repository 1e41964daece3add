package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.ui.dronedock.data.DroneTaskPhase
import com.dalnovik.follow.ui.dronedock.viewmodel.DroneDockViewModel

// Text button showing the current value; opens a dropdown listing the scenarios.
@Composable
private fun ScenarioMenu(current: String, scenarios: List<String>, onPicked: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    // The Box anchors the dropdown to the button's position.
    Box {
        // The test tag embeds the current label, so it changes whenever the label does.
        TextButton(
            onClick = { expanded = true },
            modifier = Modifier.testTag("drone.scenario.$current"),
            contentPadding = PaddingValues(horizontal = 6.dp),
        ) {
            Text(current, fontSize = 11.sp)
            Icon(Icons.Default.ExpandMore, null, modifier = Modifier.size(16.dp))
        }
        // The menu grows no taller than 460dp, however many scenarios are listed.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.heightIn(max = 460.dp),
        ) {
            scenarios.forEach { sc ->
                DropdownMenuItem(
                    text = { Text(sc, fontSize = 13.sp) },
                    onClick = { expanded = false; onPicked(sc) },
                )
            }
        }
    }
}

@Composable
private fun TaskMenu(vm: DroneDockViewModel) {
    val alerts = listOf(
        "模拟到达", "确认开始拍摄", "确认暂停", "确认继续", "确认返航",
        "拍摄成功", "拍摄失败", "飞行结束 · 设备可用", "图传中断", "图传已恢复",
        "手机断网", "同步已确认", "保护性返航", "指令结果待确认", "指令未执行（设备拒绝）",
    )
    // Alerts come first, then phase titles in enum order, and the menu lists them in that order.
    val scenarios = alerts + DroneTaskPhase.entries.map { it.title }
    // A picked name that equals any phase title only updates statusText. Every other name is
    // injected as an alert event, so an alert label that matched a phase title would stop being
    // injected.
    ScenarioMenu("模拟状态", scenarios) { name ->
        if (DroneTaskPhase.entries.none { it.title == name }) vm.injectEvent("event.injected", EventSeverity.alert, SendPriority.TASK.name, name)
        else vm.statusText = "模拟状态：$name"
    }
}
