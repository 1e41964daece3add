package com.dalnovik.follow.ui.dronedock.remote.home

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the order list back to the top, then selects the filter. */
internal class RemoteDroneFilterSelection(
    private val ordersScroll: LazyListState,
    private val model: RemoteDroneHomeViewModel,
    private val filter: RemoteDroneOrderFilter,
) {
    suspend operator fun invoke() {
        // The scroll finishes before the filter changes. If the coroutine is cancelled during the
        // scroll, the filter is not selected.
        ordersScroll.scrollToItem(0)
        model.selectFilter(filter)
    }
}
