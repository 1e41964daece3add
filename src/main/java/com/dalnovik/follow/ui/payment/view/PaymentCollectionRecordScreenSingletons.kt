/*
 * Supplies small list-item composables for the payment collection record list: two 16 dp spacers,
 * an empty-state item that delegates to EmptyPaymentRecordView, and a centered grey range hint.
 * Each one is an extension on LazyItemScope, so it can be called only where that receiver is in
 * scope, such as inside a lazy list item block.
 */
package com.dalnovik.follow.ui.payment.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 列表中的间距。
 */
@Composable
fun LazyItemScope.RecordHeaderSpacer() {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * 列表中的间距。
 */
@Composable
fun LazyItemScope.RecordListSpacer() {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * 空状态提示项。
 */
@Composable
fun LazyItemScope.EmptyRecordItem() {
    EmptyPaymentRecordView()
}

/**
 * 最近 7 天范围提示文案。
 */
@Composable
fun LazyItemScope.RecordRangeHint() {
    // The hint text is a fixed literal saying only seven days of data can be viewed; the bottom
    // padding separates it from the next item.
    Text(
        text = "仅支持查看7天的数据",
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        color = Color(0xFFB6BECA),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}
