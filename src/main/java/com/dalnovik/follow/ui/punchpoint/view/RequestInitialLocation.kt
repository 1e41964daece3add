/*
 * Fires one location request after a marker with a loaded icon exists, if fine or coarse location
 * permission is already granted.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng

internal fun requestInitialLocation(
    markerLatLng: LatLng?,
    context: Context,
    hasRequestedInitialLocation: MutableState<Boolean>,
    markerDescriptor: MutableState<BitmapDescriptor?>,
    userLocation: MutableState<LatLng?>
) {
    if (!hasRequestedInitialLocation.value && markerLatLng != null && markerDescriptor.value != null) {
        // The flag is set before the permission check, so a denied permission is not retried by
        // later calls.
        hasRequestedInitialLocation.value = true
        val hasLocationPermission = ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
            context, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Without permission no request is made and userLocation keeps its current value.
        if (hasLocationPermission) {
            requestLocation(context, userLocation)
        }
    }
}
