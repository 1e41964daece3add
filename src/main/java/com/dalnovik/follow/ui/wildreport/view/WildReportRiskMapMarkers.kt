/*
 * Redraws every risk marker on the map from scratch. Each marker gets three animated ripple rings
 * and, if selected, a highlight ring. A top dot or current-location icon sits above them. Icons
 * come from markerAssets per marker kind. Z-indices stack the layers: ripples at 1.00 to 1.02, the
 * selection ring at 2, the dot at 3.
 */
package com.dalnovik.follow.ui.wildreport.view

import android.view.animation.DecelerateInterpolator

import androidx.compose.runtime.MutableState

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.ScaleAnimation
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker
import com.dalnovik.follow.ui.wildreport.model.WildReportMarkerKind

internal suspend fun drawRiskMapMarkers(
    markers: List<WildReportMapMarker>,
    aMapState: MutableState<AMap?>,
    selectedMarker: WildReportMapMarker?,
    markerAssets: WildReportMarkerAssets,
) {
    val map = aMapState.value ?: return
    // Clearing first removes every previous overlay, so repeated calls do not stack duplicate
    // markers and ripples.
    map.clear()
    markers.forEach { marker ->
        val selected = marker.id == selectedMarker?.id
        val position = LatLng(marker.latitude, marker.longitude)
        // getValue throws NoSuchElementException if markerAssets has no pulse ring for this kind;
        // the same holds for selectedRings and dots below.
        val pulseRing = markerAssets.pulseRings.getValue(marker.kind)
        // Three rings that grow and fade out endlessly around the marker.
        listOf(
            1.4f,
            2.0f,
            2.6f,
        ).forEachIndexed { index, scale ->
            val ripple =
                map.addMarker(
                    MarkerOptions()
                        .position(position)
                        .anchor(0.5f, 0.5f)
                        .icon(pulseRing)
                        .alpha(0.72f)
                        .zIndex(1f + index * 0.01f),
                )
            // All three ripples share one 2 s cycle. In it each grows from 1x to its own scale
            // (1.4, 2.0 or 2.6) while fading from 0.72 to fully transparent. A wider ring
            // therefore spreads faster.
            val animationSet =
                AnimationSet(true).apply {
                    addAnimation(
                        ScaleAnimation(1f, scale, 1f, scale).apply {
                            setDuration(2_000L)
                        },
                    )
                    addAnimation(
                        AlphaAnimation(0.72f, 0f).apply {
                            setDuration(2_000L)
                        },
                    )
                    setInterpolator(
                        DecelerateInterpolator(),
                    )
                    // A repeat count of -1 keeps the ripple looping for as long as the marker
                    // exists.
                    setRepeatCount(-1)
                    setRepeatMode(1)
                }
            // The animation is attached to the marker returned by addMarker, and then started.
            ripple.setAnimation(animationSet)
            ripple.startAnimation()
        }

        if (selected) {
            // The selection ring sits above the ripples and below the dot.
            map.addMarker(
                MarkerOptions()
                    .position(position)
                    .anchor(0.5f, 0.5f)
                    .icon(markerAssets.selectedRings.getValue(marker.kind))
                    .zIndex(2f),
            )
        }
        // The marker id is stored as the map marker's object, so a map marker can be traced back
        // to its WildReportMapMarker. SELF markers use the current-location icon with their own
        // vertical anchor; other kinds use a dot centred on the point.
        map
            .addMarker(
                MarkerOptions()
                    .position(position)
                    .anchor(0.5f, if (marker.kind == WildReportMarkerKind.SELF) 0.6363636f else 0.5f)
                    .icon(
                        if (marker.kind == WildReportMarkerKind.SELF) {
                            markerAssets.currentLocation
                        } else {
                            markerAssets.dots.getValue(marker.kind)
                        },
                    ).zIndex(3f),
            ).`object` = marker.id
    }
}
