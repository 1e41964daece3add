package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 列表头部项的内容
 */
fun materialListHeaderContent(
    headerCount: Int,
    headerTitle: String,
    headerSubtitle: String,
): @Composable LazyItemScope.() -> Unit = {
    MaterialListHeader(headerCount, headerTitle, headerSubtitle)
}
