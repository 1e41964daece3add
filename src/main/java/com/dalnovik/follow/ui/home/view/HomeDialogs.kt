package com.dalnovik.follow.ui.home.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.dalnovik.follow.ui.statistics.view.PeriodButton

/** A two-button notice; the home dialogs differ only in their texts. */
@Composable
private fun HomeConfirmDialog(title: String, text: String, confirmText: String, onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/** The account has no role permissions yet: offer the application page. */
@Composable
fun PermissionRequiredDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) =
    HomeConfirmDialog("暂无权限", "当前账号还没有可用的功能权限，请先申请角色权限。", "去申请", onConfirm, onDismiss)

/** No working scenic area is chosen yet. */
@Composable
fun ScenicSelectionRequiredDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) =
    HomeConfirmDialog("选择景区", "请先选择您当前工作的景区。", "去选择", onConfirm, onDismiss)

/** Going online starts a two-hour window; going offline ends it. */
@Composable
fun OnlineStatusSwitchDialog(isOnline: Boolean, onConfirm: () -> Unit, onDismiss: () -> Unit) =
    if (isOnline) HomeConfirmDialog("切换状态", "确定要下线吗？下线后将停止位置上报。", "下线", onConfirm, onDismiss)
    else HomeConfirmDialog("切换状态", "确定要上线吗？上线后需每2小时上报一次位置。", "上线", onConfirm, onDismiss)

/** The online window is running out (or has): report the location again. */
@Composable
fun LocationTimeoutDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) =
    HomeConfirmDialog("位置上报提醒", "在线状态即将到期，请及时上报位置。", "立即上报", onConfirm, onDismiss)

@Composable
fun LocationReportSuccessDialog(reportTime: String, nextReportCountdown: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("上报成功") },
        text = { Text("上报时间：$reportTime\n距下次上报：$nextReportCountdown") },
        confirmButton = { TextButton(onClick = onDismiss) { Text("知道了") } },
    )
}

/** How many minutes before the window ends the reminder comes; 0 turns it off. */
@Composable
fun ReminderSettingsDialog(currentMinutes: Int, onDismiss: () -> Unit, onConfirm: (Int) -> Unit) {
    var minutes by remember { mutableIntStateOf(currentMinutes) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("到期提醒") },
        text = {
            Row(horizontalArrangement = Arrangement.SpaceBetween) {
                listOf(0, 5, 10, 15, 30).forEach { option ->
                    PeriodButton(if (option == 0) "关闭" else "${option}分钟", option == minutes) { minutes = option }
                }
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(minutes) }) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
