/*
 * Sets one item's visibility flag to false, suspends for 320 ms, then asks the view model to
 * finish removing that id, so hiding always comes before removal.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalnovik.follow.ui.pmproject.viewmodel.PmManagerViewModel
import kotlinx.coroutines.delay

private suspend fun animateItemRemoval(
    visibilityMap: SnapshotStateMap<Int, Boolean>,
    event: PmManagerViewModel.PmManagerEvent.ItemRemoveAnimated,
    viewModel: PmManagerViewModel
) {
    visibilityMap[event.id] = false
    delay(320)
    viewModel.onItemRemovalAnimationEnd(event.id)
}
