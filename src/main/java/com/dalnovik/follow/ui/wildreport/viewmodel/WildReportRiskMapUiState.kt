/*
 * Holds the risk map screen state. Every field has a default, so the no-argument constructor gives
 * a loading screen with no markers, no selection and null coordinates.
 */
package com.dalnovik.follow.ui.wildreport.viewmodel

import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

data class WildReportRiskMapUiState(
    val scenicName: String = "",
    val greenMarkerTip: String = "",
    val markers: List<WildReportMapMarker> = emptyList(),
    val selectedMarker: WildReportMapMarker? = null,
    val isLoading: Boolean = true,
    val isLoadingDetail: Boolean = false,
    val isSharing: Boolean = false,
    val errorMessage: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val focusMarkerId: String? = null,
    val focusRequest: Int = 0,
    val fitAllRequest: Int = 0
)
