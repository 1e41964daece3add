/*
 * Renders the spot at the given position as a dialog row, marking it selected when its id appears
 * in the selected id set.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.model.response.ScenicSpotItem

/**
 * 景点列表项内容
 */
@Composable
private fun SpotItemContent(
    index: Int,
    items: List<ScenicSpotItem>,
    selectedSpotIds: Set<Long>,
    onToggleSelection: (ScenicSpotItem) -> Unit
) {
    // Index must lie within items or this throws.
    val item = items[index]
    val isSelected = item.id in selectedSpotIds

    SpotDialogItem(
        spot = item,
        isSelected = isSelected,
        onToggle = { onToggleSelection(item) }
    )
}
