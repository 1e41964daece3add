/*
 * Immutable state of a paged, filterable job list, plus derived flags for paging and for
 * still-running jobs.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.network.model.response.TravelAlbumAIJobFilter
import com.dalnovik.follow.network.model.response.TravelAlbumAIJobSummary

data class TravelAlbumAIJobListUiState(
    val items: List<TravelAlbumAIJobSummary> = emptyList(),
    val selectedFilter: TravelAlbumAIJobFilter = TravelAlbumAIJobFilter.ALL,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean = false,
) {
    /**
     * True only with more pages, a non-blank cursor and no first-page or next-page load in flight.
     */
    val canLoadMore: Boolean
        get() = hasMore && !nextCursor.isNullOrBlank() && !isLoading && !isLoadingMore

    val containsInProgressJobs: Boolean
        get() = items.any { it.jobStatus.isInProgress }
}
