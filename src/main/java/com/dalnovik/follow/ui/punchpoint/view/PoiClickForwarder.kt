/*
 * Reads the clicked point through reflection and hands it to the stored callback. After
 * getLatLonPoint it reads getLatitude and getLongitude from the returned object. Every exception
 * in that second path is swallowed. A click can therefore end with no callback at all.
 */
package com.dalnovik.follow.ui.punchpoint.view

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi

/** 通过反射读取 POI 坐标并转交给回调；读取 getCoordinate 失败时改用 getLatLonPoint。 */
class PoiClickForwarder(val onPoint: Function<*>, val classId: Int) : AMap.OnPOIClickListener {
    /**
     * A null poi makes the non-null assertion throw inside the first try; the fallback then throws
     * too, and that second exception is dropped. An exception from the callback inside the first
     * try is also caught, so the fallback may call the callback a second time.
     */
    override fun onPOIClick(poi: Poi?) {
        // Branches 0 and 1 need onPoint to be a Function1 taking a LatLng. Other classIds need a
        // Function2 taking latitude then longitude.
        when (classId) {
            0 -> {
        // The cast checks only that onPoint is a Function1, not its parameter type, so a callback
        // expecting something other than LatLng fails only when invoked.
        val callback = onPoint as Function1<LatLng, Unit>
        try {
            val coordinateMethod = poi!!.javaClass.getMethod("getCoordinate")
            // If getCoordinate returns something that is not a LatLng, the safe cast gives null
            // and nothing is called; the fallback is also skipped because nothing was thrown.
            val coordinate = coordinateMethod.invoke(poi) as? LatLng
            if (coordinate != null) {
                callback.invoke(coordinate)
            }
        } catch (e: Exception) {
            try {
                val latLonPointMethod = poi!!.javaClass.getMethod("getLatLonPoint")
                val latLonPoint = latLonPointMethod.invoke(poi)
                if (latLonPoint != null) {
                    val latitudeMethod = latLonPoint.javaClass.getMethod("getLatitude")
                    // If either getter returns a type other than Double, the safe cast gives null
                    // and no callback is made.
                    val latitude = latitudeMethod.invoke(latLonPoint) as? Double
                    val longitudeMethod = latLonPoint.javaClass.getMethod("getLongitude")
                    val longitude = longitudeMethod.invoke(latLonPoint) as? Double
                    if (latitude != null && longitude != null) {
                        callback.invoke(LatLng(latitude, longitude))
                    }
                }
            } catch (ignored: Exception) {}
        }
    }
            // This branch repeats branch 0 step for step.
            1 -> {
        val callback = onPoint as Function1<LatLng, Unit>
        try {
            val coordinateMethod = poi!!.javaClass.getMethod("getCoordinate")
            val coordinate = coordinateMethod.invoke(poi) as? LatLng
            if (coordinate != null) {
                callback.invoke(coordinate)
            }
        } catch (e: Exception) {
            try {
                val latLonPointMethod = poi!!.javaClass.getMethod("getLatLonPoint")
                val latLonPoint = latLonPointMethod.invoke(poi)
                if (latLonPoint != null) {
                    val latitudeMethod = latLonPoint.javaClass.getMethod("getLatitude")
                    val latitude = latitudeMethod.invoke(latLonPoint) as? Double
                    val longitudeMethod = latLonPoint.javaClass.getMethod("getLongitude")
                    val longitude = longitudeMethod.invoke(latLonPoint) as? Double
                    if (latitude != null && longitude != null) {
                        callback.invoke(LatLng(latitude, longitude))
                    }
                }
            } catch (ignored: Exception) {}
        }
    }
            else -> {
        // Every id other than 0 and 1 ends up here; for example, a coordinate of (30.5, 120.1)
        // arrives as the two arguments 30.5 and 120.1.
        val callback = onPoint as Function2<Double, Double, Unit>
        try {
            val coordinateMethod = poi!!.javaClass.getMethod("getCoordinate")
            val coordinate = coordinateMethod.invoke(poi) as? LatLng
            if (coordinate != null) {
                callback.invoke(coordinate.latitude, coordinate.longitude)
            }
        } catch (e: Exception) {
            try {
                val latLonPointMethod = poi!!.javaClass.getMethod("getLatLonPoint")
                val latLonPoint = latLonPointMethod.invoke(poi)
                if (latLonPoint != null) {
                    val latitudeMethod = latLonPoint.javaClass.getMethod("getLatitude")
                    val latitude = latitudeMethod.invoke(latLonPoint) as? Double
                    val longitudeMethod = latLonPoint.javaClass.getMethod("getLongitude")
                    val longitude = longitudeMethod.invoke(latLonPoint) as? Double
                    if (latitude != null && longitude != null) {
                        callback.invoke(latitude, longitude)
                    }
                }
            } catch (ignored: Exception) {}
        }
    }
        }
    }
}
