/*
 * Redraws the detail map from the AMap held in state: it clears all overlays, then, when a
 * coordinate exists, adds one marker with the name and address and moves the camera to it at zoom
 * 16.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions

suspend fun updateWildReportDetailMap(
    coordinate: LatLng?,
    aMapState: MutableState<AMap?>,
    scenicName: String,
    detailAddress: String
) {
    // If no map has been published yet, it returns without clearing anything.
    val aMap: AMap = aMapState.value ?: return
    aMap.clear()
    // With a null coordinate the map stays empty and the camera stays where it was.
    if (coordinate != null) {
        aMap.addMarker(
            MarkerOptions()
                .position(coordinate)
                .title(scenicName)
                .snippet(detailAddress)
        )
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 16.0f))
    }
}
