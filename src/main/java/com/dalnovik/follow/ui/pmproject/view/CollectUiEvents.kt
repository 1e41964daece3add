/*
 * Collects the view model's UI events for as long as the calling coroutine runs. For each
 * item-removal event, it hides that id in the visibility map, waits 320 ms and then reports the
 * end of the animation.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun collectUiEvents(
    viewModel: PmManagerViewModel,
    scope: CoroutineScope,
    visibilityMap: SnapshotStateMap<Int, Boolean>
) {
    viewModel.uiEvent.collect { event ->
        when (event) {
            is PmManagerViewModel.PmManagerEvent.ItemRemoveAnimated -> {
                // Launching each removal separately keeps collection from blocking during the
                // wait, so several removals can overlap.
                scope.launch {
                    visibilityMap[event.id] = false
                    kotlinx.coroutines.delay(320)
                    viewModel.onItemRemovalAnimationEnd(event.id)
                }
            }
        }
    }
}
