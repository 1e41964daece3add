/*
 * Renders one selectable chip for a spot in a lazy list. It reads the shared delivery state on
 * each recomposition and sends clicks to the model's spot selection.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneSpot
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaChip

class RemoteDroneSpotChipItem(
    private val items: List<RemoteDroneSpot>,
    private val model: RemoteDroneDeliveryModel,
    private val state: State<RemoteDroneDeliveryState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val spot = items[index]
        // A blank spot name falls back to a label built from the spot id, so the chip still has
        // text.
        val name = spot.name.ifBlank { "点位 ${spot.id}" }
        val selected = state.value.selectedSpotId == spot.id
        // The chip stays disabled until the snapshot is trusted, nothing is busy and the phase is
        // known. The click lambda is rebuilt only when the model or spot changes.
        RemoteMediaChip(
            text = name,
            selected = selected,
            enabled = state.value.snapshotTrusted && !state.value.busy && state.value.phase != DroneFilmPhase.UNKNOWN,
            modifier = Modifier
                .widthIn(max = 200.dp)
                .testTag("drone.remote.delivery.point.${spot.id}"),
            onClick = remember(model, spot) { { model.selectSpot(spot) } }
        )
    }
}
