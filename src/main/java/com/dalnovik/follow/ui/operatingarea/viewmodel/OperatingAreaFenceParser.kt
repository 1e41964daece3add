package com.dalnovik.follow.ui.operatingarea.viewmodel

import com.dalnovik.follow.ui.operatingarea.GeoPoint
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull

/**
 * Reads a business area's `business_map_area` into rings of points. The area may come as JSON
 * text, as one ring or as a list of rings; a point is `[lng, lat]` or an object with
 * `lat`/`lng` (or `latitude`/`longitude`); AMap's `"lng,lat;lng,lat"` text is read too.
 */
object OperatingAreaFenceParser {

    fun parseElement(element: JsonElement): List<List<GeoPoint>> = when (element) {
        is JsonPrimitive -> {
            val text = element.content.trim()
            if (!element.isString || text.isEmpty()) emptyList()
            else runCatching { parseElement(Json.parseToJsonElement(text)) }.getOrNull()
                ?: listOf(text.split(';').mapNotNull { pair ->
                    val parts = pair.split(',').mapNotNull { it.trim().toDoubleOrNull() }
                    if (parts.size == 2) GeoPoint(parts[1], parts[0]) else null
                })
        }
        is JsonArray -> {
            val points = element.map { toPoint(it) }
            if (points.isNotEmpty() && points.all { it != null }) listOf(points.filterNotNull())
            else element.flatMap { parseElement(it) }
        }
        is JsonObject -> element.values.flatMap { parseElement(it) }
    }

    private fun toPoint(element: JsonElement): GeoPoint? = when (element) {
        is JsonArray -> {
            val values = element.map { (it as? JsonPrimitive)?.doubleOrNull }
            if (values.size == 2 && values.all { it != null }) GeoPoint(values[1]!!, values[0]!!) else null
        }
        is JsonObject -> {
            fun value(vararg keys: String) = keys.firstNotNullOfOrNull { (element[it] as? JsonPrimitive)?.content?.toDoubleOrNull() }
            val lat = value("lat", "latitude")
            val lng = value("lng", "lon", "longitude")
            if (lat != null && lng != null) GeoPoint(lat, lng) else null
        }
        else -> null
    }
}
