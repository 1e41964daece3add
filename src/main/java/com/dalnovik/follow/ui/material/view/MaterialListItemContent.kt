/*
 * Builds the content of one lazy-list row. It looks up the material by index and gives
 * MaterialItemView two callbacks that already hold that material, so the row only has to report
 * its selection value.
 */
package com.dalnovik.follow.ui.material.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dalnovik.follow.network.model.entity.MaterialItemEntity

/**
 * 素材列表项内容包装器，封装 item 块逻辑
 *
 * 包装 MaterialItemView，处理回调参数的转换和闭包捕获
 */
class MaterialListItemContent(
    private val items: List<MaterialItemEntity>,
    private val onMaterialToggle: (MaterialItemEntity, Any?) -> Unit,
    private val onMaterialClick: (MaterialItemEntity) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the bounds of items.
        val material = items[index]
        // The lambda is keyed on the callback and the material, so the same instance is reused
        // across recompositions until either one changes.
        val onSelect: (Any?) -> Unit = remember(onMaterialToggle, material) {
            { selected -> onMaterialToggle(material, selected) }
        }
        val onClick: () -> Unit = remember(onMaterialClick, material) {
            { onMaterialClick(material) }
        }

        MaterialItemView(
            material = material,
            onSelectMaterial = onSelect,
            onMaterialClick = onClick
        )
    }
}
