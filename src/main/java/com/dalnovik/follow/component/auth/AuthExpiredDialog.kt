/*
 * Draws the non-dismissable login-expired alert with a title, a message and a single re-login
 * button.
 */
package com.dalnovik.follow.component.auth

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.theme.Primary
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666

/** The login-expired notice; it can only be left through its button, which logs in again. */
@Composable
fun AuthExpiredDialog(onConfirm: () -> Unit) {
    // onDismissRequest is empty and back-press and outside taps are off, so the button is the only
    // exit. The dialog does not hide itself; the caller must stop composing it.
    AlertDialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        title = { Text("登录已过期", color = TextColor333) },
        text = { Text("您的登录状态已失效，请重新登录", color = TextColor666) },
        confirmButton = { TextButton(onClick = onConfirm) { Text("重新登录", color = Primary) } },
    )
}
