/*
 * Renders one task card, picked from the list by index. The card gets a blue border and
 * radio-button selection when its id equals the state's selected task id. Clicking calls
 * model.selectTask, but only while the snapshot is trusted, nothing is busy and the phase is not
 * UNKNOWN. The card body is drawn by RemoteDroneTaskPreview with the shared preview state.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import androidx.compose.foundation.border
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dalnovik.follow.ui.dronedock.media.MediaBlue
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneFilm
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteDroneMediaTask
import com.dalnovik.follow.ui.dronedock.remote.media.RemoteMediaCard

@Composable
internal fun RemoteDroneTaskItem(
    index: Int,
    items: List<RemoteDroneMediaTask>,
    model: RemoteDroneDeliveryModel,
    state: State<RemoteDroneDeliveryState>,
    preview: MutableState<RemoteDroneFilm?>,
) {
    val task = items[index]
    // A null selectedTaskId makes let return null, and null == true is false, so with nothing
    // selected every card shows unselected.
    val selected = state.value.selectedTaskId?.let { value ->
        task.id == value
    } == true
    val card = Modifier
        .testTag("drone.remote.delivery.task.${task.id}")
        .border(1.dp, if (selected) MediaBlue else Color.Transparent, RoundedCornerShape(14.dp))
    // This only feeds enabled on selectable: a disabled card still shows its border and selected
    // state but ignores clicks.
    val canUse = state.value.snapshotTrusted &&
        !state.value.busy &&
        state.value.phase != DroneFilmPhase.UNKNOWN
    // The click lambda is remembered per model and task, so it keeps the same identity across
    // recompositions until either of them changes.
    val onClick = remember(model, task) { { model.selectTask(task) } }
    RemoteMediaCard(
        modifier = card.then(
            Modifier.selectable(
                selected = selected,
                enabled = canUse,
                role = Role.RadioButton,
                onClick = onClick
            )
        )
    ) { RemoteDroneTaskPreview(task = task, selected = selected, preview = preview) }
}
