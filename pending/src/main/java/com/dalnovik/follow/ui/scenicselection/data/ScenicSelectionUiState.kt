package com.dalnovik.follow.ui.scenicselection.data

/**
 * Every field is required at construction; none has a default value.
 */
data class ScenicSelectionUiState(
    val searchQuery: String,
    val currentLocation: String,
    val scenicSpots: List<ScenicSpot>,
    val isLoading: Boolean
)
