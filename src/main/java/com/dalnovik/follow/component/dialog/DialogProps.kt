/*
 * Holds one dialog's title, body, button labels, OK colour and optional callbacks; only okColor
 * has no default.
 */
package com.dalnovik.follow.component.dialog

import androidx.compose.ui.graphics.Color

data class DialogProps(
    val title: String = "手机内存不足",
    val content: String = "请及时清理内存",
    val okText: String = "我知道了",
    val cancelText: String = "取消",
    val okColor: Color,
    val closeOnAction: Boolean = true,
    val onCancel: (() -> Unit)? = null,
    val onOk: (() -> Unit)? = null,
)
