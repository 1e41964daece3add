/*
 * Explains in an alert dialog why a permission is needed and leaves the actual request to
 * onConfirm. A null description gives an empty body.
 */
package com.dalnovik.follow.ui.common.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * 权限说明弹窗：说明用途后，确认再发起系统权限请求。
 */
@Composable
fun PermissionRequestDialog(
    description: String?,
    onConfirm: () -> Unit?,
    onDismiss: () -> Unit?,
) {
    // Back, an outside tap and the cancel button all call onDismiss.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = { Text("权限申请") },
        text = { Text(description.orEmpty()) },
        confirmButton = { TextButton(onClick = { onConfirm() }) { Text("去授权") } },
        dismissButton = { TextButton(onClick = { onDismiss() }) { Text("取消") } },
    )
}
