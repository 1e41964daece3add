/*
 * Handles each settled pager index by clamping it to the node list and deciding whether the
 * selected asset kind falls back to ORIGINAL. It then writes the index to both index states,
 * clears zoom and requests more data for the new node's project.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewAssetKind
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewConfiguration
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewNode
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewProject
import com.dalnovik.follow.ui.travelalbum.model.TravelAlbumPreviewSwipeMode

import kotlinx.coroutines.flow.FlowCollector

internal class TravelAlbumPhotoPreviewDialogFlowCollector(
    private val nodes: List<TravelAlbumPreviewNode>,
    configuration: TravelAlbumPreviewConfiguration,
    pagerState: PagerState,
    private val uniqueProjects: List<TravelAlbumPreviewProject>,
    private val onLoadMore: (Int) -> Unit,
    private val previousSettledNodeIndex: MutableIntState,
    private val selectedKind: MutableState<TravelAlbumPreviewAssetKind>,
    private val settledNodeIndex: MutableIntState,
    private val zoomedPage: MutableState<Int?>,
    private val zoomResetGeneration: MutableIntState
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // nodes must not be empty, because coerceIn on an empty range throws. With 10 nodes, 12
        // becomes 9 and -1 becomes 0.
        val coerceIn = value.coerceIn(nodes.indices)
        val swipeMode = TravelAlbumPreviewSwipeMode.PROJECTS_ONLY
        val previousNode = nodes.getOrNull(previousSettledNodeIndex.intValue)
        val nextNode = nodes.getOrNull(coerceIn)
        // Two null project indices, including missing nodes on both sides, count as the same
        // project and leave the kind untouched.
        if (previousNode?.projectIndex == nextNode?.projectIndex) {
            // Same project: fall back to the original asset if the selected kind is unavailable
            if (swipeMode == TravelAlbumPreviewSwipeMode.PROJECTS_ONLY && nextNode?.projectIndex != null) {
                if (uniqueProjects.getOrNull(nextNode.projectIndex)?.assetFor(selectedKind.value) == null) {
                    selectedKind.value = TravelAlbumPreviewAssetKind.ORIGINAL
                }
            }
        } else {
            selectedKind.value = TravelAlbumPreviewAssetKind.ORIGINAL
        }
        previousSettledNodeIndex.intValue = coerceIn
        settledNodeIndex.intValue = coerceIn
        zoomedPage.value = null
        // The counter changes on every emission, even for a repeated index, unlike the two index
        // states.
        zoomResetGeneration.intValue = zoomResetGeneration.intValue + 1

        // onLoadMore receives the project index, not the node index, and is skipped when the node
        // has none.
        nextNode?.projectIndex?.let(onLoadMore)
    }
}
