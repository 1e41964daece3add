/*
 * Renders one spot chip in a lazy list. The element at the index is cast to a spot and labelled,
 * and the chip is marked selected when its id matches the state's spot id. It is disabled while
 * the screen is busy, and a click launches a refresh for that spot in the supplied coroutine
 * scope.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Spot selector chip; clicking it refreshes the materials of that spot
private class SpotChipItem(
    spots: List<Any?>,
    scope: CoroutineScope,
    materialsModel: RemoteDroneMaterialsModel,
    state: State<RemoteDroneMaterialsState>,
) {
    val items = spots
    val coroutineScope = scope
    val model = materialsModel
    val stateDelegate = state

    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val spot = items[index] as RemoteDroneSpot
        // A blank or whitespace-only name falls back to a fixed prefix plus the id, so id 7 gives
        // "点位 7".
        val label = spot.name.ifBlank { "点位 ${spot.id}" }
        val selected = stateDelegate.value.spotId == spot.id
        // Busy while any batch entry exists or materials are loading.
        val busy = stateDelegate.value.batch.isNotEmpty() || stateDelegate.value.loading
        RemoteMediaChip(
            label = label,
            selected = selected,
            enabled = !busy,
            modifier = Modifier
                .widthIn(max = 200.dp)
                .testTag("drone.remote.materials.point.${spot.id}"),
            onClick = {
                coroutineScope.launch {
                    refreshSpotMaterials(model, spot)
                }
            },
        )
    }
}
