/*
 * Moves the AMap camera once enough data is known. With both the punch point and the user location
 * available, it frames the two and sets hasFittedBounds. With only one of them, it zooms there at
 * level 16 without setting the flag, so a later call can still frame both. Nothing happens while
 * the map is null or once the flag is set.
 */
package com.dalnovik.follow.ui.punchpoint.view

import android.content.Context
import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds

internal fun fitCameraToMarkers(
    originalLatLng: LatLng?,
    context: Context,
    aMap: MutableState<AMap?>,
    markerDescriptor: MutableState<BitmapDescriptor?>,
    userLocation: MutableState<LatLng?>,
    hasFittedBounds: MutableState<Boolean>,
) {
    val map = aMap.value ?: return
    // The point counts only after its marker icon has loaded, so a point without an icon is
    // treated as absent.
    val hasPoint = originalLatLng != null && markerDescriptor.value != null
    val hasUser = userLocation.value != null
    when {
        !hasFittedBounds.value && hasPoint && hasUser -> {
            val bounds =
                LatLngBounds
                    .Builder()
                    .include(originalLatLng)
                    .include(userLocation.value!!)
                    .build()
            // Converts 80dp to pixels; for example, a density of 2.75 gives 220px of padding.
            val padding = (80 * context.resources.displayMetrics.density).toInt()
            map.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    bounds,
                    padding,
                ),
            )
            hasFittedBounds.value = true
        }

        !hasFittedBounds.value && hasPoint -> {
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(originalLatLng, 16f),
            )
        }

        !hasFittedBounds.value && hasUser -> {
            map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(userLocation.value!!, 16f),
            )
        }
    }
}
