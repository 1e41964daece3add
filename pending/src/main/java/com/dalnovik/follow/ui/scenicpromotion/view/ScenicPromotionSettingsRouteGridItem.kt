/*
 * Renders one cell of a lazy grid of spots: the grid index picks a spot from items, and that
 * cell's open and delete callbacks both carry that same spot onward.
 */
package com.dalnovik.follow.ui.scenicpromotion.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSettingsSpot
import com.dalnovik.follow.ui.scenicpromotion.viewmodel.ScenicPromotionSettingsViewModel

class ScenicPromotionSettingsRouteGridItem(
    private val items: List<ScenicPromotionSettingsSpot>,
    private val onOpenSpotSettings: (ScenicPromotionSettingsSpot) -> Unit,
    private val viewModel: ScenicPromotionSettingsViewModel,
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        it: LazyGridItemScope,
        idx: Int,
    ) {
        // Throws if idx is outside items, so the grid must be sized from this same list.
        val spot = items[idx]
        ScenicPromotionSpotGridCell(
            spot = spot,
            onOpenSpotSettings = { onOpenSpotSettings(spot) },
            onRequestDeleteSpot = { viewModel.requestDeleteSpot(spot) },
        )
    }
}
