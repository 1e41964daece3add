/*
 * Shows a two-button confirmation before leaving the app; the caller decides what confirming and
 * dismissing do.
 */
package com.dalnovik.follow.ui.home.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/** Asks before the main tab leaves the app. */
@Composable
fun ConfimExitAppDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Back or an outside tap calls onDismiss, the same as the cancel button; only the exit button
    // calls onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("提示") },
        text = { Text("确定要退出应用吗？") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("退出") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
