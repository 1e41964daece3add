/*
 * Moves the AMap camera to frame a marker and the user's location together, or to centre on
 * whichever of the two is available. All state lives in MutableState holders that the caller
 * shares. hasFittedBounds is set only after the two-point fit, so single-point zooms can repeat on
 * later calls until both points exist.
 */
package com.dalnovik.follow.ui.punchpoint.view

import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds

internal fun fitCameraToMarkerAndUser(
    aMap: MutableState<AMap?>,
    markerLatLng: LatLng?,
    markerDescriptor: MutableState<BitmapDescriptor?>,
    userLocation: MutableState<LatLng?>,
    hasFittedBounds: MutableState<Boolean>
) {
    val map = aMap.value ?: return
    // A marker counts only once its icon descriptor is loaded, not just when it has coordinates.
    val hasMarker = markerLatLng != null && markerDescriptor.value != null
    val hasUser = userLocation.value != null
    when {
        !hasFittedBounds.value && hasMarker && hasUser -> {
            val mk = markerLatLng
            val bounds = LatLngBounds.Builder().include(mk).include(userLocation.value!!).build()
            // 200 is the padding in pixels kept around the bounds.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
            hasFittedBounds.value = true
        }

        // hasFittedBounds stays false here, so a later call with the user's location can still fit
        // both points.
        !hasFittedBounds.value && hasMarker -> {
            val mk = markerLatLng
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(mk, 16f))
        }

        !hasFittedBounds.value && hasUser -> {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation.value!!, 16f))
        }
    }
}
