package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.network.model.response.TravelAlbumAIJobDetailResponse

/**
 * shouldPoll stays false whenever detail or its job status is null, including before the first
 * load.
 */
data class TravelAlbumAIJobDetailUiState(
    val detail: TravelAlbumAIJobDetailResponse?,
    val isLoading: Boolean,
    val isRefreshing: Boolean,
    val errorMessage: String?
) {
    // Keep polling while the job has not reached a final state.
    val shouldPoll: Boolean
        get() = detail?.jobStatus?.isInProgress() == true
}
