package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

/**
 * 物料列表内容：头部与物料项
 */
fun LazyListScope.materialListBlock(
    materials: List<MaterialItem>,
    headerCount: Int,
    headerTitle: String,
    headerSubtitle: String,
    onToggleEnabled: (Int, Boolean) -> Unit,
    onItemClick: (Int) -> Unit,
) {
    // 头部
    item(content = materialListHeaderContent(headerCount, headerTitle, headerSubtitle))
    // 物料项
    items(materials, key = { it.id }) { material ->
        MaterialListItem(material, onToggleEnabled, onItemClick)
    }
}
