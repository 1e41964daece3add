/*
 * Renders one row of the scenic spot picker. It looks up the spot at index, marks the row selected
 * when the spot's id is in selectedSpotIds, and gives the row a click action that hands the id to
 * onToggleSelection.
 */
package com.dalnovik.follow.ui.project.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dalnovik.follow.network.model.response.ScenicSpotItem

@Composable
private fun SpotItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<ScenicSpotItem>,
    selectedSpotIds: Set<Long>,
    onToggleSelection: (Long) -> Unit
) {
        // An index outside items throws here.
        val spot = items[index]
        val spotId = spot.id
        val isSelected = selectedSpotIds.contains(spotId)
        
        // The action is keyed on both the callback and the spot. A recomposition with the same
        // pair reuses the existing object; a change to either builds a new action.
        val onClick = remember(onToggleSelection, spot) {
            // Selector 0 makes the action pass spot.id, which matches the Long callback.
            SpotToggleAction(onToggleSelection, spot, 0)
        }
        
        SpotDialogItem(
            spot = spot,
            isSelected = isSelected,
            onClick = onClick
        )
}
