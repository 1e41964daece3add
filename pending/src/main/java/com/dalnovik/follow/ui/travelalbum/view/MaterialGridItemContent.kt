/*
 * Turns a material list and selection state into a renderer for one grid cell. Invoke looks up the
 * entity at the given index, sets its selected flag by checking its id against the selected ids,
 * and draws a MaterialGridItem whose click reports that entity.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.model.entity.TravelAlbumMaterialEntity

/**
 * 素材网格项内容
 */
class MaterialGridItemContent(
    private val items: List<TravelAlbumMaterialEntity>,
    private val isSelectionMode: Boolean,
    private val selectedMaterialIds: Set<Int?>,
    private val onMaterialClick: (TravelAlbumMaterialEntity) -> Unit
) {
    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        // The index must lie within items; an index past the end throws.
        val material = items[index]
        val isSelected = selectedMaterialIds.contains(material.id)
        MaterialGridItem(
            material = material,
            isSelectionMode = isSelectionMode,
            isSelected = isSelected,
            onClick = { onMaterialClick(material) }
        )
    }
}
