/*
 * Shows a dialog for picking a destination folder and reports the chosen id through onConfirm. The
 * choices are the current directory, followed by the fileList entries whose type is 99, with
 * duplicate ids removed. The selected id is local Compose state that starts at the current
 * directory. Because it is remembered without keys, it is not reset when the lists change. The
 * dialog keeps no visibility state of its own, so the caller must stop composing it after
 * onDismiss or onConfirm.
 */
package com.dalnovik.follow.ui.cloud.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.network.model.entity.CloudFileEntity
import com.dalnovik.follow.theme.TextColor333
import com.dalnovik.follow.theme.TextColor666

/**
 * The confirm button passes the selected id unchanged, so with an empty pathList and no selection
 * change the caller receives 0.
 */
@Composable
fun MoveFileDialog(
    pathList: List<CloudFileEntity>,
    fileList: List<CloudFileEntity>,
    onDismiss: () -> Unit,
    onConfirm: (parentId: Int) -> Unit
) {
    // 当前目录（路径为空时为根目录）
    val currentFile = pathList.firstOrNull() ?: CloudFileEntity(id = 0, name = "云盘")
    // 只展示文件夹并根据 id 去重，首项为当前目录
    val folderList = remember(pathList, fileList) {
        buildList {
            // Added first because distinctBy keeps the first occurrence of each id, so the current
            // directory stays on top even when fileList also contains it; for example, current id
            // 5 plus folders 5 and 7 gives 5, 7.
            add(currentFile)
            addAll(fileList.filter { it.type == 99 })
        }.distinctBy { it.id }
    }
    // 移动目标 id（初始为当前目录）
    var selectedId by remember { mutableStateOf(currentFile.id) }

    // Read from the current configuration, so a rotation or resize recomputes the height cap.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Caps the list at 60% of screen height, for example 480dp on an 800dp screen; longer lists
    // scroll inside the LazyColumn.
    val contentHeight = (screenHeight * 0.6f).dp

    // Tapping outside, pressing back and the cancel button all go through onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(selectedId) }) {
                Text("移动到此处")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
        title = {
            Text("移动到")
        },
        text = {
            Column {
                Text(
                    text = "请选择目标文件夹",
                    color = TextColor666,
                    fontSize = 14.sp
                )
                Spacer(Modifier.height(12.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = contentHeight)
                ) {
                    LazyColumn {
                        // No item keys are given, so rows are tracked by position in folderList.
                        items(folderList) { folder ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { selectedId = folder.id }
                                    .padding(vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The row click and the radio click set the same state, so tapping
                                // anywhere on a row selects it. Since ids are unique after
                                // distinctBy, at most one row shows as selected.
                                RadioButton(
                                    selected = selectedId == folder.id,
                                    onClick = { selectedId = folder.id }
                                )
                                Text(
                                    text = folder.name,
                                    modifier = Modifier.padding(start = 8.dp),
                                    color = TextColor333,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}
