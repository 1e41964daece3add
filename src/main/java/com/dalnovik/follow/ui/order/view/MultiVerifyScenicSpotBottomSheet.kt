/*
 * Shows a bottom sheet of the spots an order can be verified at. The caller owns the selection:
 * rows report taps through onSpotSelected, the caller passes the chosen spot back as selectedSpot,
 * and confirm only calls onConfirm, so the caller acts on that spot.
 */
package com.dalnovik.follow.ui.order.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity

/** Picks the scenic spot a multi-spot order is verified at; confirm verifies at the selected one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiVerifyScenicSpotBottomSheet(
    scenicSpots: List<MultiTravelScenicSpotEntity>,
    selectedSpot: MultiTravelScenicSpotEntity?,
    onSpotSelected: (MultiTravelScenicSpotEntity) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The sheet keeps no visibility state of its own; a swipe or scrim tap just calls onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text("选择核销打卡点", fontSize = 16.sp)
            // With an empty list the confirm button is still drawn, disabled unless the caller
            // passes a selectedSpot.
            if (scenicSpots.isEmpty()) Text("暂无可核销的打卡点", Modifier.padding(vertical = 12.dp), color = Color.Gray)
            scenicSpots.forEach { spot ->
                Row(Modifier.fillMaxWidth().clickable { onSpotSelected(spot) }.padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Spots match by scenicSpotId rather than object equality. A null selectedSpot
                    // marks no row.
                    RadioButton(selected = spot.scenicSpotId == selectedSpot?.scenicSpotId, onClick = { onSpotSelected(spot) })
                    Column {
                        Text(spot.name, fontSize = 14.sp)
                        // Blank parts are dropped before joining, so a spot with only an address
                        // shows just the address with no stray separators.
                        Text(listOf(spot.scenicName, spot.distanceText, spot.address).filter { it.isNotBlank() }.joinToString(" · "), fontSize = 12.sp, color = Color.Gray)
                    }
                }
            }
            // Enabled by selectedSpot alone; a null selection keeps confirm disabled.
            Button(onClick = onConfirm, enabled = selectedSpot != null, modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) { Text("确认核销") }
        }
    }
}
