package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.network.model.response.TravelAlbumAIJobDetailResponse

/**
 * shouldPoll stays false whenever detail or its job status is null, including before the first
 * load.
 */
data class TravelAlbumAIJobDetailUiState(
    val detail: TravelAlbumAIJobDetailResponse? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val errorMessage: String? = null
) {
    // Keep polling while the job has not reached a final state.
    val shouldPoll: Boolean
        get() = detail?.jobStatus?.isInProgress == true
}
