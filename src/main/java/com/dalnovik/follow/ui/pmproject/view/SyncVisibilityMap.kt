/*
 * Aligns the visibility map with the project list: new ids start visible, existing flags stay as
 * they are, and ids no longer listed are dropped.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalnovik.follow.network.model.response.ProjectItem

private fun syncVisibilityMap(
    visibilityMap: SnapshotStateMap<Int, Boolean>,
    projectList: State<List<ProjectItem>>
) {
    val currentIds = projectList.value.map { it.id }.toSet()
    projectList.value.forEach { visibilityMap.putIfAbsent(it.id, true) }
    // subtract builds a new set, so keys are removed from the map without iterating over its own
    // key view.
    visibilityMap.keys.subtract(currentIds).forEach { visibilityMap.remove(it) }
}
