/*
 * Snapshot of the last positioning result, plus a flag for a request still in progress.
 */
package com.dalnovik.follow.ui.locationreport.viewmodel

data class LocationReportUiState(
    val currentLatitude: Double? = null,
    val currentLongitude: Double? = null,
    val currentAddress: String? = null,
    val isLocating: Boolean = false
)
