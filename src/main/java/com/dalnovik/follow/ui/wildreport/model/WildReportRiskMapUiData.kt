/*
 * Immutable holder for a risk map's scenic name, green-marker tip text and its list of markers.
 */
package com.dalnovik.follow.ui.wildreport.model

data class WildReportRiskMapUiData(
    val scenicName: String,
    val greenMarkerTip: String,
    val markers: List<WildReportMapMarker>
)
