/*
 * Holds the selected and purchased counts plus the material ids that may be deleted.
 */
package com.dalnovik.follow.ui.travelalbum.model

internal data class TravelAlbumDeleteSelectionSummary(
    val selectedCount: Int,
    val purchasedCount: Int,
    val deletableMaterialIds: List<Int>,
)
