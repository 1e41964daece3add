package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.dalnovik.follow.ui.training.data.TrainingPreviewDocument
import com.dalnovik.follow.ui.training.data.TrainingPreviewFormat

import kotlin.math.max
import kotlin.math.min

/**
 * Tells whether a visible item of the current document shows at least [minVisiblePx]
 * pixels and has finished rendering.
 */
class TrainingCourseScreenVisibilityLambda(
    val listState: LazyListState,
    val document: TrainingPreviewDocument?,
    val minVisiblePx: Int,
    val pageRendered: SnapshotStateMap<Int, Boolean>,
    val webContentReady: MutableState<Boolean>,
) : Function0<Boolean> {

    override fun invoke(): Boolean {
        val layoutInfo = listState.layoutInfo
        return layoutInfo.visibleItemsInfo.any { info ->
            val key = info.key as? String
            val offset = info.offset
            // Pixels of the item inside the viewport. For example, offset -100, size 500 and
            // viewport 0..800 give min(400, 800) - max(-100, 0) = 400.
            val visiblePx = min(info.size + offset, layoutInfo.viewportEndOffset) -
                max(info.offset, layoutInfo.viewportStartOffset)
            // Only items whose String key carries the current document's request prefix count. The
            // header key and non-String keys never match, and an item below minVisiblePx counts as
            // not visible.
            if (key != null && key.startsWith("document." + document?.requestId + ".") && visiblePx >= minVisiblePx) {
                if (document?.format == TrainingPreviewFormat.PDF) {
                    // The first list item is the header, so page indices are shifted by one.
                    pageRendered[info.index - 1] == true
                } else {
                    webContentReady.value
                }
            } else {
                false
            }
        }
    }
}
