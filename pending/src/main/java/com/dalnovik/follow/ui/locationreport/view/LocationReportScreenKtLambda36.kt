/*
 * Adapts an AMap map click for one of three targets chosen by classId: a coordinate callback, an
 * AddPunchPointViewModel or an EditPunchPointViewModel.
 */
package com.dalnovik.follow.ui.locationreport.view

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.dalnovik.follow.ui.punchpoint.viewmodel.AddPunchPointViewModel
import com.dalnovik.follow.ui.punchpoint.viewmodel.EditPunchPointViewModel

internal class LocationReportScreenKtLambda36(private val target: Any, private val classId: Int) : AMap.OnMapClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onMapClick(latLng: LatLng) {
        // classId must match the target's runtime type or the cast throws ClassCastException at
        // click time; any value besides 0 and 1 is treated as EditPunchPointViewModel.
        return when (this.classId) {
            0 -> {
                // Case 0 splits the LatLng into plain latitude and longitude for a (Double,
                // Double) callback.
                val lat = latLng.latitude
                val lng = latLng.longitude
                (target as (Double, Double) -> Unit).invoke(lat, lng)
                Unit
            }
            1 -> {
                (target as AddPunchPointViewModel).onMapClick(latLng)
                Unit
            }
            else -> {
                (target as EditPunchPointViewModel).onMapClick(latLng)
                Unit
            }
        }
    }
}
