package com.dalnovik.follow.ui.msg.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * RowScope receiver limits use to row content, such as a Button's lambda; the white text needs a
 * dark fill from the caller.
 */
@Composable
private fun RowScope.viewTaskDetailLabel() {
    Text(
        "查看任务详情",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
private fun deleteMessageTitle() {
    Text(
        "删除消息",
        color = Color.Black,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun confirmDeleteMessageText() {
    Text(
        "确定要删除这条消息吗？",
        color = Color(0xFF666666),
        fontSize = 16.sp
    )
}

/**
 * No color is set, so the label takes the surrounding content color.
 */
@Composable
private fun RowScope.cancelLabel() {
    Text(
        "取消",
        fontSize = 16.sp
    )
}

@Composable
private fun RowScope.confirmLabel() {
    Text(
        "确认",
        color = Color.White,
        fontSize = 16.sp
    )
}

@Composable
private fun RowScope.deleteAndReturnLabel() {
    Text(
        "删除并返回",
        color = Color.White,
        fontSize = 16.sp
    )
}
