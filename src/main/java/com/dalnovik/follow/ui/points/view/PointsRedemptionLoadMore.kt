/*
 * Calls loadMore once the last visible index reaches the second-to-last record, provided more
 * pages exist and no load is running.
 */
package com.dalnovik.follow.ui.points.view

import com.dalnovik.follow.ui.points.viewmodel.PointsRedemptionUiState

internal suspend fun loadMoreIfNeeded(
    lastVisibleIndex: Int,
    state: PointsRedemptionUiState,
    loadMore: () -> Unit,
) {
    // Five records give a threshold of 3; fewer than two records give a negative threshold, so
    // nothing loads.
    val threshold = state.withdrawRecords.lastIndex - 1
    if (threshold >= 0 && lastVisibleIndex >= threshold) {
        if (state.withdrawHasMore && !state.withdrawLoading) {
            loadMore()
        }
    }
}
