package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * Discards any pending saved position, so restoreScroll will not reapply it, then jumps to item 0.
 */
suspend fun resetScrollRestore(
    pageScroll: LazyListState,
    pendingScrollRestore: MutableState<Pair<Int, Int>?>,
) {
    pendingScrollRestore.value = null
    pageScroll.scrollToItem(0)
}
