package com.dalnovik.follow.ui.profile.dialog

import androidx.compose.runtime.Composable
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.theme.ColorDanger

/** Asks before deleting the named item; a deleteType the pages send reads as its section's name ("material" as 素材). */
@Composable
fun DeleteConfirmDialog(
    deleteType: String,
    deleteName: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val typeName = when (deleteType) {
        "material" -> "素材"
        "attrLabel" -> "特色标签"
        "shootLabel" -> "拍摄风格"
        "device" -> "拍摄设备"
        "schedule" -> "日程"
        else -> deleteType
    }
    WeDialog(
        title = "删除$typeName",
        content = "确定删除$typeName「$deleteName」吗？删除后无法恢复。",
        okText = "删除",
        onConfirm = onConfirm,
        onDismiss = onCancel,
        okColor = ColorDanger,
    )
}
