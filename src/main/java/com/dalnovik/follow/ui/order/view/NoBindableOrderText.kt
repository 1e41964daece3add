/*
 * Renders a centred placeholder message in a lazy list item; the LazyItemScope receiver means it
 * can only be called from inside a lazy list's item block.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dalnovik.follow.theme.TextColor666

/**
 * 带客单列表为空时显示的占位提示。
 */
@Composable
fun LazyItemScope.NoBindableOrderText() {
    // Full width with 24dp vertical padding centres the text horizontally across the row.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
        Text(text = "暂无可绑定带客单", color = TextColor666, fontSize = 14.sp)
    }
}
