/*
 * Animates the points list to the selected item, but only when the list overflows and the index is
 * non-negative.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToSelectedPoint(
    overflows: Boolean,
    selectedIndex: Int,
    scroll: LazyListState,
    centerOffset: Int,
) {
    if (overflows && selectedIndex >= 0) {
        scroll.animateScrollToItem(selectedIndex, -centerOffset)
    }
}
