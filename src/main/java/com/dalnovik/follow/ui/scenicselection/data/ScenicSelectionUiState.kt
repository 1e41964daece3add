/*
 * Immutable snapshot of the scenic-selection screen: search text, location label, fetched spots
 * and a loading flag.
 */
package com.dalnovik.follow.ui.scenicselection.data

import com.dalnovik.follow.network.model.entity.Sceniclistv2Entity

data class ScenicSelectionUiState(
    val searchQuery: String,
    val currentLocation: String,
    val scenicSpots: List<Sceniclistv2Entity>,
    val isLoading: Boolean
)
