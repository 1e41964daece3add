/*
 * Builds one row of a lazy list of scenic spots: it takes the spot at the given index in items and
 * shows a ScenicSpotCard with a click callback remembered for that viewModel and spot.
 */
package com.dalnovik.follow.ui.scenicselection.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dalnovik.follow.network.model.entity.Sceniclistv2Entity
import com.dalnovik.follow.ui.scenicselection.viewmodel.ScenicSelectionViewModel
import kotlinx.serialization.internal.`ClassValueCache$get$$inlined$getOrSet$1`

public class ScenicSelectionScreenListItemContent(
    public val viewModel: ScenicSelectionViewModel,
    public val items: List<Sceniclistv2Entity>,
) {
    @Suppress("UNCHECKED_CAST")
    val listItemContent: @Composable LazyItemScope.(Int) -> Unit = { index: Int ->
        val spot = items[index]
        // 景区卡片点击回调，随 viewModel 与景区变化重新创建
        val onClick = remember(viewModel, spot) {
            `ClassValueCache$get$$inlined$getOrSet$1`(21, viewModel, spot) as () -> Unit
        }
        ScenicSpotCard(spot, onClick)
    }
}
