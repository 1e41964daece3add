/*
 * Applies a saved (index, offset) scroll position once resumed, identity ready and preview
 * rendered, then clears it so it applies once.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState

suspend fun restoreScroll(
    pageScroll: LazyListState,
    pendingScrollRestore: MutableState<Pair<Int, Int>?>,
    resumed: MutableState<Boolean>,
    identityReady: MutableState<Boolean>,
    state: State<TrainingReadingState>,
) {
    val restore = pendingScrollRestore.value
    if (resumed.value && identityReady.value && state.value.previewRendered && restore != null) {
        // Clamp the saved index to the items currently laid out.
        val lastIndex = (pageScroll.layoutInfo.totalItemsCount - 1).coerceAtLeast(0)
        // Example: saved (12, 40) with 8 items scrolls to item 7 at offset 40; an empty list gives
        // index 0.
        pageScroll.scrollToItem(restore.first.coerceAtMost(lastIndex), restore.second)
        pendingScrollRestore.value = null
    }
}
