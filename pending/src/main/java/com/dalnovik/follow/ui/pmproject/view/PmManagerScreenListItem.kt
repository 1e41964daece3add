/*
 * Draws the list row at a given index, wrapping that project's card in an animated show and hide
 * driven by a shared map from project id to visibility. Because the map is snapshot state, writing
 * false for an id in the map recomposes the row and plays the exit animation, while writing true
 * fades it back in.
 */
package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.dalnovik.follow.network.model.response.ProjectItem

class PmManagerScreenListItem(
    private val items: List<ProjectItem>,
    private val visibilityStates: SnapshotStateMap<Int?, Boolean>,
    private val onDetailClick: (Int?) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws IndexOutOfBoundsException.
        val item = items[index]
        // Items without an entry in the map are shown.
        val isVisible = visibilityStates.get(item.id) ?: true
        // The exit slide runs for 300 ms while its fade ends at 200 ms, so the row is already
        // transparent for the last 100 ms of the slide.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(animationSpec = androidx.compose.animation.core.tween(200)),
            exit = slideOutHorizontally(
                animationSpec = androidx.compose.animation.core.tween(300),
                targetOffsetX = PmManagerScreenSlideOffset
            ) + fadeOut(animationSpec = androidx.compose.animation.core.tween(200)),
            content = {
                PmManagerScreenItemContent(item, onDetailClick).invoke(this)
            },
        )
    }
}
