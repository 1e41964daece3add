/*
 * Renders one filter chip per point entry in a lazy list and treats the entry's key as the point
 * id. Tapping a chip calls togglePoint with that key, and the chip shows as selected only while
 * the shared state's pointId equals it.
 */
package com.dalnovik.follow.ui.dronedock.media

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.SelectableChipColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

private class PointChipItem(
    private val items: List<Map.Entry<String, MockPoint>>,
    private val model: DroneMediaViewModel,
    private val pointChipColors: SelectableChipColors,
    private val state: State<DroneMediaState>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        val pointMaterialId = item.key
        // The click lambda is remembered per model and entry so it stays the same across
        // recompositions; all chips are disabled together while selectionLocked is set.
        val toggle = remember(model, item) { { model.togglePoint(pointMaterialId) } }
        FilterChip(
            selected = state.value.pointId == pointMaterialId,
            onClick = toggle,
            label = { chipLabel(item.value) },
            enabled = !state.value.selectionLocked,
            colors = pointChipColors,
        )
    }

}
