/*
 * Shows a file's details in a bottom sheet that is visible whenever it is composed. A line gives
 * the type label and the description from the entity, and the name below it can be edited and
 * handed to the save callback. Hiding the sheet is left to the caller.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.component.button.AppButton
import com.dalnovik.follow.component.modal.BottomModal
import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.ui.common.view.TextInputBorderView
import com.dalnovik.follow.utils.cloud.CloudFileUtils

/**
 * 文件详情: the file's type, date and size (or item count), and its name, which can be edited and
 * saved (onSaveListener gets the edited name; the view model checks and sends it).
 */
@Composable
fun CloudStorageFileDetailBottomModal(
    fileEntity: CloudFileEntity,
    onDismiss: () -> Unit,
    onSaveListener: (String) -> Unit,
) {
    // The edited name is keyed to the file id. Showing another file resets it to that file's name,
    // while recompositions for the same file keep the edits.
    val name = remember(fileEntity.id) { mutableStateOf(fileEntity.name) }
    BottomModal(visible = true, title = "详情", onDismiss = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // Any type other than 1 or 2, including unknown values, is labelled as a folder.
            val type = when (fileEntity.type) {
                1 -> "视频"
                2 -> "图片"
                else -> "文件夹"
            }
            Text(text = "$type | ${CloudFileUtils.getFileDesc(fileEntity)}", color = Color(0xFF7B8EAA), fontSize = 12.sp)
            Spacer(modifier = Modifier.height(12.dp))
            TextInputBorderView(
                content = name.value,
                onValueChange = { name.value = it },
                hintText = "请输入名称",
                imeAction = ImeAction.Done,
                textSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The name is sent untrimmed and the button is never disabled, so an empty name also
            // reaches onSaveListener.
            AppButton(
                onClick = { onSaveListener(name.value) },
                modifier = Modifier.fillMaxWidth().height(48.dp),
                text = "保存",
            )
        }
    }
}
