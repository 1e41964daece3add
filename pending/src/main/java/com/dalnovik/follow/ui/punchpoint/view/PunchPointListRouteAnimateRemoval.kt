package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalnovik.follow.ui.punchpoint.viewmodel.PunchPointListViewModel

import kotlinx.coroutines.delay

// Hides the item, waits for the exit animation, then lets the view model drop it.
suspend fun animateRemoval(
    visibilityMap: SnapshotStateMap<Long, Boolean>,
    event: PunchPointListViewModel.PunchPointListEvent.ItemRemoveAnimated,
    viewModel: PunchPointListViewModel,
) {
    visibilityMap[event.id] = false
    // Keep this at least as long as the exit animation, or the item vanishes before it finishes.
    delay(320L)
    viewModel.onItemRemovalAnimationEnd(event.id)
}
