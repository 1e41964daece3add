package com.dalnovik.follow.ui.operatingarea

import android.graphics.Point
import com.amap.api.maps.model.LatLng
import kotlin.math.hypot

/** Plane geometry the operating-area map uses to place a region's label inside its fence. */
object OperatingAreaGeometry {

    /** Shortest distance in pixels from (x, y) to any edge of the on-screen ring. */
    fun minDistanceToPolygonEdgesPx(ring: List<Point>, x: Float, y: Float): Float {
        if (ring.size < 2) return 0f
        return ring.indices.minOf { i ->
            val a = ring[i]
            val b = ring[(i + 1) % ring.size]
            val dx = (b.x - a.x).toFloat()
            val dy = (b.y - a.y).toFloat()
            val lengthSquared = dx * dx + dy * dy
            val t = if (lengthSquared == 0f) 0f else (((x - a.x) * dx + (y - a.y) * dy) / lengthSquared).coerceIn(0f, 1f)
            hypot(x - (a.x + t * dx), y - (a.y + t * dy))
        }
    }

    /** Ray-casting test of a latitude/longitude point against the ring (longitude as x). */
    fun geoPolygonContains(ring: List<GeoPoint>, latitude: Double, longitude: Double): Boolean {
        if (ring.size < 3) return false
        var inside = false
        var j = ring.size - 1
        for (i in ring.indices) {
            val yi = ring[i].latitude
            val yj = ring[j].latitude
            if ((yi > latitude) != (yj > latitude) &&
                longitude < (latitude - yi) * (ring[j].longitude - ring[i].longitude) / (yj - yi) + ring[i].longitude
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    /** Mean of the ring's vertices. */
    fun vertexMean(ring: List<GeoPoint>): LatLng =
        if (ring.isEmpty()) LatLng(0.0, 0.0) else LatLng(ring.sumOf { it.latitude } / ring.size, ring.sumOf { it.longitude } / ring.size)
}
