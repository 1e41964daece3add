package com.dalnovik.follow.ui.locationreport.view

import com.dalnovik.follow.ui.locationreport.viewmodel.LocationReportUiState

/**
 * 处于“标记模式”且尚未设置过标记时，将当前定位位置作为默认标记，通过 [onMapClick] 回调。
 *
 * @param isMarking 当前是否为标记模式
 * @param markerLatitude 当前标记纬度，用于判断是否已设置过标记
 * @param markerLongitude 当前标记经度，用于判断是否已设置过标记
 * @param uiState 当前定位 UI 状态，用于取默认标记位置
 * @param onMapClick 设置标记位置的回调，参数为 (lat, lng)
 */
suspend fun locationReportMapClick(
    isMarking: Boolean,
    markerLatitude: Double?,
    markerLongitude: Double?,
    uiState: LocationReportUiState,
    onMapClick: (Double, Double) -> Unit,
) {
    val lat = uiState.currentLatitude
    val lng = uiState.currentLongitude
    // A marker counts as unset only while both coordinates are null; setting one always sets both.
    if (isMarking && markerLatitude == null && markerLongitude == null) {
        // Before the first successful fix nothing is placed, so marking starts empty.
        if (lat != null && lng != null) {
            // 将当前位置作为默认标记
            onMapClick(lat, lng)
        }
    }
}
