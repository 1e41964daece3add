/*
 * Shows a Compose dialog that edits either a nickname or a password, with the input field chosen
 * by UpdateType. The typed text lives in remembered local state, and only the nickname field is
 * seeded from value. The confirm button is enabled only while the active field is not blank.
 * Pressing it passes the text and type to onChanged and then calls onClose. Dismissing the dialog
 * calls only onClose, so nothing is reported.
 */
package com.dalnovik.follow.ui.info.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dalnovik.follow.R
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.ui.common.view.PasswordInputBorderView
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.ui.info.viewmodel.UpdateType

/**
 * Starts with an empty value, so the confirm button appears disabled in the preview.
 */
@Preview
@Composable
fun PreviewUpdateInfoDialog1() {
    UpdateInfoDialog(type = UpdateType.NickName)
}

@Preview
@Composable
fun PreviewUpdateInfoDialog2() {
    UpdateInfoDialog(type = UpdateType.Password)
}

/**
 * 更新信息弹窗
 */
@Composable
fun UpdateInfoDialog(
    value: String = "",
    type: UpdateType = UpdateType.NickName,
    onChanged: (String, UpdateType) -> Unit = { _, _ -> },
    onClose: () -> Unit = {},
) {
    // The remember call has no key, so value is read only on first composition; a later change to
    // value while the dialog is shown does not reset the field.
    val nicknameInput = remember { mutableStateOf(value) }
    // The password field always starts empty, whatever value is passed.
    val passwordInput = remember { mutableStateOf("") }
    // Recomputed on each recomposition; whitespace-only input such as "  " counts as blank and
    // keeps the button disabled.
    val enabled = when (type) {
        UpdateType.NickName -> nicknameInput.value.isNotBlank()
        UpdateType.Password -> passwordInput.value.isNotBlank()
    }
    // A back press or outside tap goes straight to onClose without onChanged, so typed edits are
    // dropped.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(
            usePlatformDefaultWidth = true
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the active type's field is shown; the other state holder keeps its text but is
            // never submitted.
            when (type) {
                UpdateType.NickName -> TextInputBorderView(
                    value = nicknameInput.value,
                    onValueChange = { nicknameInput.value = it },
                    hint = "请输入昵称",
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.Text
                )

                UpdateType.Password -> PasswordInputBorderView(
                    value = passwordInput.value,
                    onValueChange = { passwordInput.value = it },
                    hint = stringResource(R.string.password_hint),
                    imeAction = ImeAction.Done,
                )
            }
            Spacer(modifier = Modifier.height(24.dp))

            // Keyed on type and both callbacks so the lambda is rebuilt when they change. It reads
            // the state holders at click time, so it submits the current text. onChanged runs
            // before onClose, so the caller receives the value before the dialog closes.
            val onConfirm = remember(type, onChanged, onClose) {
                {
                    if (type == UpdateType.NickName) {
                        onChanged(nicknameInput.value, type)
                    } else {
                        onChanged(passwordInput.value, type)
                    }
                    onClose()
                }
            }

            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp),
                text = "确认",
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                onClick = onConfirm,
                enabled = enabled
            )
        }
    }
}
