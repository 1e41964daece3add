/*
 * Shows a modal dialog for creating an album with a name field and a remark field. Both values
 * live in state local to the dialog and are handed to the caller only through onConfirm. The
 * confirm button stays disabled until both fields hold text. Pressing it reports the two strings,
 * then asks the caller to close the dialog. Dismissing any other way reports nothing.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.common.view.TextAreaBorderView
import com.dalnovik.follow.ui.common.view.TextInputBorderView

@Composable
fun AddAlbumFolderDialog(
    onConfirm: (String, String) -> Unit = { _, _ -> },
    onDismiss: () -> Unit = {},
) {
    // Remembered state survives recomposition but starts empty again whenever the dialog leaves
    // and re-enters composition, so reopening never shows earlier input.
    val name = remember { mutableStateOf("") }
    val remark = remember { mutableStateOf("") }
    // Back press or tapping outside calls onDismiss without onConfirm. Platform default width
    // bounds the dialog, so fillMaxWidth below fills that width rather than the whole screen.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = true
        ),
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, shape = RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 24.dp)
        ) {
            Text(
                text = "新建相册",
                color = TextColor333,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )

            Spacer(modifier = Modifier.height(15.dp))

            // The name field asks for Next on the keyboard and the remark field for Done. Their
            // length limits (10 and 20) are passed to the input views.
            TextInputBorderView(
                content = name.value,
                onValueChange = { name.value = it },
                hintText = "请输入相册名称",
                imeAction = ImeAction.Next,
                keyboardType = KeyboardType.Text,
                textSize = 14.sp,
                maxLength = 10,
            )

            Spacer(modifier = Modifier.height(15.dp))

            TextAreaBorderView(
                content = remark.value,
                onValueChange = { remark.value = it },
                hintText = "请输入相册备注",
                imeAction = ImeAction.Done,
                textSize = 14.sp,
                maxLength = 20,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // onConfirm runs before onDismiss so the caller has the values before the dialog is
            // closed. The enable check only tests isNotEmpty, so a name of a single space still
            // enables the button.
            AppButton(
                onClick = {
                    onConfirm(name.value, remark.value)
                    onDismiss()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp),
                text = "确认",
                textSize = 17.sp,
                textFontWeight = FontWeight.Medium,
                isEnable = name.value.isNotEmpty() && remark.value.isNotEmpty(),
            )
        }
    }
}

/**
 * Uses the default no-op callbacks, so confirming or dismissing in the preview does nothing.
 */
@Preview
@Composable
fun AddAlbumFolderDialogPreview() {
    AddAlbumFolderDialog()
}
