/*
 * Draws the call card and two permission dialogs from the view model's state, and opens the call
 * socket once on entering composition. While the state is not IDLE, the card shows the caller and
 * status: an incoming call gets reject and accept, any other state a hang-up button. Accept checks
 * the microphone permission first; if it is granted, proceedAccept runs at once, otherwise the
 * system request runs and a refusal opens the permission dialog.
 */
package com.dalnovik.follow.voicecall.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.voicecall.model.VoiceCallState
import com.dalnovik.follow.voicecall.viewmodel.VoiceCallViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * 语音通话浮层：登录后的主页上挂载一次。启动通话长连接，来电时显示接听/拒绝，通话中显示时长与挂断，
 * 以及麦克风与悬浮窗权限提示。
 */
@Composable
fun VoiceCallOverlay(modifier: Modifier = Modifier, viewModel: VoiceCallViewModel = koinViewModel()) {
    val ui by viewModel.uiState.collectAsState()
    val showOverlayPrompt by viewModel.showOverlayPermissionDialog.collectAsState()
    // Keyed on Unit, so it runs again only if the overlay leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.startSocketConnection() }
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.proceedAccept() else viewModel.showPermissionDialog()
    }

    // In IDLE no part of the card is composed.
    if (ui.state != VoiceCallState.IDLE) {
        Surface(modifier.fillMaxWidth().padding(12.dp), color = Color(0xEE222222), shape = RoundedCornerShape(12.dp)) {
            Column(Modifier.padding(16.dp)) {
                // An empty caller name falls back to "来电".
                val who = ui.callerName.ifEmpty { "来电" }
                Text(
                    when (ui.state) {
                        VoiceCallState.INCOMING -> "$who 邀请你进行语音通话"
                        // Seconds become mm:ss, so 125 gives "02:05"; minutes are not capped, so
                        // 3600 gives "60:00".
                        VoiceCallState.CONNECTED -> "与 $who 通话中 " + "%02d:%02d".format(ui.callDurationSeconds / 60, ui.callDurationSeconds % 60)
                        else -> "正在连接…"
                    },
                    color = Color.White,
                )
                // Buttons are right-aligned with 12 dp between them.
                Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.End)) {
                    val red = ButtonDefaults.buttonColors(containerColor = Color(0xFFE53935))
                    if (ui.state == VoiceCallState.INCOMING) {
                        Button(onClick = viewModel::rejectCall, colors = red) { Text("拒绝") }
                        // The system request launches only when the permission is missing, and its
                        // answer returns to micPermission above.
                        Button(
                            onClick = {
                                if (viewModel.hasRecordAudioPermission()) viewModel.proceedAccept()
                                else micPermission.launch(Manifest.permission.RECORD_AUDIO)
                            },
                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF43A047)),
                        ) { Text("接听") }
                    } else {
                        // Shown both while connecting and while connected.
                        Button(onClick = viewModel::hangUp, colors = red) { Text("挂断") }
                    }
                }
            }
        }
    }

    // Confirm and dismiss both call dismissPermissionDialog, so the dialog only informs.
    if (ui.showPermissionDialog) {
        AlertDialog(
            onDismissRequest = viewModel::dismissPermissionDialog,
            title = { Text("需要麦克风权限") },
            text = { Text("接听语音通话需要麦克风权限，请在系统设置中开启后再接听。") },
            confirmButton = { TextButton(onClick = viewModel::dismissPermissionDialog) { Text("知道了") } },
        )
    }
    // Both dismissing and "不再提示" call dismissOverlayPermissionDialog.
    if (showOverlayPrompt) {
        AlertDialog(
            onDismissRequest = viewModel::dismissOverlayPermissionDialog,
            title = { Text("开启悬浮窗权限") },
            text = { Text("开启后，应用在后台时也能及时弹出来电提醒。") },
            confirmButton = { TextButton(onClick = viewModel::openOverlayPermissionSettings) { Text("去授权") } },
            dismissButton = { TextButton(onClick = viewModel::dismissOverlayPermissionDialog) { Text("不再提示") } },
        )
    }
}
