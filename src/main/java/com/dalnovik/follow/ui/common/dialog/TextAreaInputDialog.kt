/*
 * Shows a modal dialog with a bordered text area and a confirm button, and keeps the typed text in
 * local state until the user confirms. The text area writes each change into that state. The
 * button reads it, hands it to onConfirm and then closes through onCancel, and a dismiss request
 * also goes to onCancel.
 */
package com.dalnovik.follow.ui.common.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.ui.common.view.TextAreaBorderView

/**
 * Each later parameter defaults to the earlier one, so callers may use either name. The body reads
 * only initialText, maxCount and onCancel, so those win when both names are passed.
 */
@Composable
fun TextAreaInputDialog(
    text: String = "",
    maxLength: Int = Int.MAX_VALUE,
    onConfirm: (text: String) -> Unit = {},
    onDismiss: () -> Unit = {},
    // The names the screens pass for the same settings.
    initialText: String = text,
    maxCount: Int = maxLength,
    onCancel: () -> Unit = onDismiss,
) {
    // remember has no key, so the text is seeded from initialText only on first composition, and a
    // new initialText passed while the dialog stays shown does not replace what was typed.
    val editText = remember { mutableStateOf(initialText) }
    // A dismiss request calls only onCancel, so text typed so far is dropped without reaching
    // onConfirm.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = true,
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White, shape = RoundedCornerShape(10.dp))
                .padding(horizontal = 15.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextAreaBorderView(
                editText.value,
                onValueChange = { editText.value = it },
                imeAction = ImeAction.Done,
                fontSize = 14.sp,
                maxLength = maxCount
            )
            Spacer(modifier = Modifier.height(24.dp))
            // onConfirm runs before onCancel, so the caller gets the text before being asked to
            // close, and the button is given enabled = false while the text is empty.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(45.dp),
                text = "确认",
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                onClick = {
                    onConfirm(editText.value)
                    onCancel()
                },
                enabled = editText.value.isNotEmpty()
            )
        }
    }
}

@Composable
@Preview
fun TextAreaInputDialogPreview() {
    TextAreaInputDialog(text = "这是lastText")
}
