/*
 * Draws one delivery point of a lazy list, chosen by index, as a full-width rounded surface that
 * is tinted when its key matches the state's pointId. Clicks go to a PointClick built from the
 * model and the entry, and DeliveryPointContent draws the body.
 */
package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.dalnovik.follow.ui.dronedock.media.MediaBlue

internal class DeliveryPointItem(
    private val items: List<Map.Entry<String, DroneDeliveryPoint>>,
    private val model: DroneDeliveryViewModel,
    private val state: State<DroneDeliveryState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or the lookup throws.
        val entry = items[i]
        // The currently chosen point gets a light blue tint
        val color = if (state.value.pointId == entry.key) {
            MediaBlue.copy(alpha = 0.07f)
        } else {
            // Every point that is not the chosen one gets this neutral grey background.
            Color(0xFFF7F8FA)
        }
        // remember is keyed on model and entry, so the same PointClick is reused across
        // recompositions until either of them changes.
        Surface(
            onClick = remember(model, entry) { PointClick(model, entry) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = color
        ) {
            DeliveryPointContent(entry, model, state)
        }
    }
}
