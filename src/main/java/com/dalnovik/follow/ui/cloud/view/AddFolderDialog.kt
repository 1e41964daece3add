/*
 * Asks for a new folder's name in a dialog. The text field writes into local state. The confirm
 * button is enabled only while that state holds non-whitespace text, and it passes the name on
 * trimmed.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.foundation.background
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.ui.common.view.TextInputBorderView

/**
 * 新建文件夹弹窗: the name is handed to onConfirm trimmed; the caller closes the dialog.
 */
@Composable
fun AddFolderDialog(
    onConfirm: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // The typed name lives only while this dialog is composed, so reopening it starts empty.
    val name = remember { mutableStateOf("") }
    // Back or a tap outside calls onDismiss. Confirming does not, so the caller has to hide the
    // dialog itself.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, shape = RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 24.dp)
        ) {
            Text(text = "新建文件夹", color = TextColor333, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.height(15.dp))
            TextInputBorderView(
                content = name.value,
                onValueChange = { name.value = it },
                hintText = "请输入文件夹名称",
                imeAction = ImeAction.Done,
                textSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // For example, "  Trips " enables the button and confirms "Trips", while "   " keeps
            // the button disabled.
            AppButton(
                onClick = { onConfirm(name.value.trim()) },
                modifier = Modifier.fillMaxWidth().height(45.dp),
                text = "确认",
                isEnable = name.value.isNotBlank(),
            )
        }
    }
}
