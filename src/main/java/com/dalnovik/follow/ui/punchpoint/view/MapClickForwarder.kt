/*
 * Both branches make the same call, so classId has no effect and onPoint receives each clicked
 * LatLng unchanged.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng

/** 将地图点击位置转交给回调，按 classId 分派。 */
class MapClickForwarder(val onPoint: Function1<LatLng, Unit>, val classId: Int) : AMap.OnMapClickListener {
    override fun onMapClick(latLng: LatLng) {
        when (classId) {
            0 -> onPoint(latLng)
            else -> onPoint(latLng)
        }
    }
}
