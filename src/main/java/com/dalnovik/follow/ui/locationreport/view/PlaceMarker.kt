/*
 * Draws a single marker at the marked coordinates while marking is on, replacing any earlier one
 * and keeping the new marker in markerState so it can be removed later.
 */
package com.dalnovik.follow.ui.locationreport.view

import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.dalnovik.follow.R

public suspend fun placeMarker(isMarking: Boolean, markerLatitude: Double?, markerLongitude: Double?, aMapState: MutableState<AMap?>, markerState: MutableState<Marker?>) {
    val aMap = aMapState.value ?: return
    // Each guard returns silently: no map, marking turned off, or a null coordinate leaves any
    // existing marker in place.
    if (isMarking.not()) return
    val latitude = markerLatitude ?: return
    val longitude = markerLongitude ?: return
    val position = LatLng(latitude, longitude)
    markerState.value?.remove()
    val icon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_point_markers)
    val markerOptions = MarkerOptions().position(position).icon(icon).title("标记位置")
    markerState.value = aMap.addMarker(markerOptions)
}
