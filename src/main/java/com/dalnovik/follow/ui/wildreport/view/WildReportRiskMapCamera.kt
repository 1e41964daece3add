/*
 * Moves the map camera to show the given markers when a fit has been requested. It does nothing if
 * no map is attached, no request is pending or there are no markers. Otherwise it frames all
 * markers in one bounds with padding. A lone marker instead gets a fixed close zoom.
 */
package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.MutableState

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

internal suspend fun fitRiskMapCamera(
    fitAllRequest: Int,
    markers: List<WildReportMapMarker>,
    aMapState: MutableState<AMap?>,
) {
    val map = aMapState.value ?: return
    when {
        // Only a positive request count triggers a fit; zero or below means none is pending.
        fitAllRequest <= 0 -> return
        markers.isEmpty() -> return
        else -> {
            val builder =
                LatLngBounds
                    .builder()
                    .apply {
                        markers.forEach { marker ->
                            include(LatLng(marker.latitude, marker.longitude))
                        }
                    }
            // Two or more markers are framed by their bounds with 120 px padding. One marker would
            // give zero-size bounds, so it is centred at zoom 16 instead.
            if (markers.size > 1) {
                map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        builder.build(),
                        120,
                    ),
                )
            } else {
                // The list is non-empty here, so firstOrNull always finds the single marker.
                markers.firstOrNull()?.let { marker ->
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(marker.latitude, marker.longitude),
                            16f,
                        ),
                    )
                }
            }
        }
    }
}
