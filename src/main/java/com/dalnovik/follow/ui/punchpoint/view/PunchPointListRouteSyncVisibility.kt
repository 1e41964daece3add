package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalnovik.follow.network.model.response.ScenicSpotItem

// Marks new items visible and drops entries for items no longer in the list.
suspend fun syncVisibility(
    visibilityMap: SnapshotStateMap<Long, Boolean>,
    punchPointList: State<List<ScenicSpotItem>>,
) {
    // The id set is taken up front so stale keys can be found afterwards.
    val visibleIds = punchPointList.value.asSequence().map { punchPoint -> punchPoint.id }.toSet()
    // putIfAbsent keeps an existing false flag, so an item mid-removal stays hidden.
    punchPointList.value.forEach { punchPoint -> visibilityMap.putIfAbsent(punchPoint.id, true) }
    // subtract returns a new set, so removing keys does not disturb this iteration.
    visibilityMap.keys.subtract(visibleIds).forEach { staleId -> visibilityMap.remove(staleId) }
}
