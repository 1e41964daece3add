/*
 * Once marking is off, removes the marked-position marker from the map and clears its state, but
 * does nothing before a map exists.
 */
package com.dalnovik.follow.ui.locationreport.view

import androidx.compose.runtime.MutableState
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

public suspend fun clearMarkerIfNotMarking(isMarking: Boolean, aMapState: MutableState<AMap?>, markerState: MutableState<Marker?>) {
    aMapState.value ?: return
    if (isMarking) return
    markerState.value?.remove()
    markerState.value = null
}
