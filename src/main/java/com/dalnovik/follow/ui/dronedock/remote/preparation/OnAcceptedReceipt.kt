/*
 * Navigates once state shows the summon is accepted and the task can be opened. It records the
 * navigation, passes the selected spot's cover to onCoverSelected, and then calls onTask.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.runtime.State
import kotlinx.serialization.json.JsonObject

// Opens the created task once the summon has been accepted.
suspend fun onAcceptedReceipt(
    model: RemoteDronePreparationViewModel,
    onCoverSelected: (String?) -> Unit,
    onTask: (Int, JsonObject?) -> Unit,
    state: State<RemoteDronePreparationState>,
) {
    if (state.value.accepted && state.value.canOpenTask) {
        model.recordTaskNavigation("accepted_receipt")
        onCoverSelected(state.value.selectedSpot?.cover)
        // createdTaskId is force-unwrapped, so canOpenTask must imply a non-null id, or this
        // throws.
        onTask(
            state.value.createdTaskId!!,
            state.value.summonReceipt,
        )
    }
}
