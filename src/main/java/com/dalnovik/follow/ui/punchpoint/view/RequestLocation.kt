/*
 * Starts a location fix via startLocation and writes the resulting coordinates into the shared
 * userLocation state.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.amap.api.maps.model.LatLng

internal fun requestLocation(context: Context, userLocation: MutableState<LatLng?>) {
    startLocation(context) { location ->
        userLocation.value = LatLng(location.latitude, location.longitude)
    }
}
