package com.dalnovik.follow.ui.dronedock.delivery

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.dronedock.media.MediaBlue
import com.dalnovik.follow.ui.dronedock.media.MediaInk

/**
 * Draws one delivery point as a row: the entry's value is the visible label, and its key is the id
 * checked against state.pointId and sent to selectPoint.
 */
@Composable
private fun DeliveryPointRow(point: Map.Entry<String, String>, state: DroneDeliveryState, viewModel: DroneDeliveryViewModel) {
    Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the label all the width the radio button leaves, so the button sits at
        // the row's end.
        Text(point.value, color = MediaInk, modifier = Modifier.weight(1f))
        // Shows as selected only when this entry's key equals state.pointId; a tap passes the key
        // to viewModel.selectPoint instead of changing the state here.
        RadioButton(state.pointId == point.key, { viewModel.selectPoint(point.key) }, colors = RadioButtonDefaults.colors(selectedColor = MediaBlue))
    }
}
