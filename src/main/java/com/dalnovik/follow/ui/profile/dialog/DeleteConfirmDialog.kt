package com.dalnovik.follow.ui.profile.dialog

import androidx.compose.runtime.Composable
import com.dalnovik.follow.component.dialog.WeDialog
import com.dalnovik.follow.theme.ColorDanger

/** Asks before deleting the named item; deleteType "material" reads as 素材. */
@Composable
fun DeleteConfirmDialog(
    deleteType: String,
    deleteName: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val typeName = if (deleteType == "material") "素材" else deleteType
    WeDialog(
        title = "删除$typeName",
        content = "确定删除$typeName「$deleteName」吗？删除后无法恢复。",
        okText = "删除",
        onConfirm = onConfirm,
        onDismiss = onCancel,
        okColor = ColorDanger,
    )
}
