/*
 * Pairs one fence ring's points with its region name and current-store flag.
 */
package com.dalnovik.follow.ui.operatingarea.viewmodel

import com.dalnovik.follow.ui.operatingarea.GeoPoint

data class StyledFenceRing(
    val points: List<GeoPoint>,
    val isCurrentStore: Boolean,
    val regionName: String,
)
