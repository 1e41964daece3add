/*
 * Immutable pair of flags: initial loading, and refresh in progress.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

data class TravelAlbumEntryLoadingState(
    val isLoading: Boolean,
    val isRefreshing: Boolean,
)
