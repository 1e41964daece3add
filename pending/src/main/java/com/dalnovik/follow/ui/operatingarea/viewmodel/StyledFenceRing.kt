package com.dalnovik.follow.ui.operatingarea.viewmodel

/**
 * Rings drawn with fewer than three points are filtered out. isCurrentStore is always false in
 * scenic mode.
 */
data class StyledFenceRing(
    val points: List<LatLng>,
    val isCurrentStore: Boolean,
    val regionName: String,
)
