/*
 * Routes the view model's one-off UI events to screen state for as long as collection runs. A QR
 * event sets the dialog URL, and a removal event starts the hide animation for that item.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun collectUiEvents(
    model: PunchPointListViewModel,
    scope: CoroutineScope,
    qrDialogUrl: MutableState<String?>,
    visibilityMap: SnapshotStateMap<Long, Boolean>,
) {
    model.uiEvent.collect { event ->
        when (event) {
            is PunchPointListViewModel.PunchPointListEvent.ShowQrCode -> {
                qrDialogUrl.value = event.qrcodeUrl
            }

            is PunchPointListViewModel.PunchPointListEvent.ItemRemoveAnimated -> {
                // Launched on its own so the removal delay does not hold up the events that
                // follow.
                scope.launch {
                    animateRemoval(visibilityMap, event, model)
                }
            }
        }
    }
}
