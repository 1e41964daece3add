/*
 * On each location callback, stores the position, marks the initial location as received, then
 * tries to move the camera.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng

internal fun requestLocationAndFit(
    context: Context,
    userLocation: MutableState<LatLng?>,
    hasInitialLocation: MutableState<Boolean>,
    hasFittedBounds: MutableState<Boolean>,
    aMap: MutableState<AMap?>
) {
    startLocation(context) { location ->
        val latLng = LatLng(location.latitude, location.longitude)
        userLocation.value = latLng
        hasInitialLocation.value = true
        // A fresh null descriptor makes hasMarker false, so only the user-only zoom branch can run
        // and hasFittedBounds is left unchanged.
        fitCameraToMarkerAndUser(
            aMap, latLng, mutableStateOf(null), userLocation, hasFittedBounds
        )
    }
}
