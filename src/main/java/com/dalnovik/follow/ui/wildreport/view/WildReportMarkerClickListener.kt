package com.dalnovik.follow.ui.wildreport.view

import androidx.compose.runtime.State
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.dalnovik.follow.ui.wildreport.model.WildReportMapMarker

class WildReportMarkerClickListener(
    val markers: State<List<WildReportMapMarker>>,
    val clickHandler: State<(WildReportMapMarker) -> Unit>,
) : AMap.OnMarkerClickListener {

    // Finds the report marker whose id is stored on the map marker and hands it to the click handler.
    override fun onMarkerClick(marker: Marker): Boolean {
        // The map marker's object is expected to hold the report id as a String.
        val markerId = marker.getObject() as? String
        var found: WildReportMapMarker? = null
        // The first report with a matching id wins; later duplicates are ignored.
        for (item in markers.value) {
            if (item.id == markerId) {
                found = item
                break
            }
        }
        if (found != null) {
            // The handler is read from state at click time, so the latest one runs.
            clickHandler.value.invoke(found)
        }
        // Always reports the click as consumed, even when no report matched.
        return true
    }
}
