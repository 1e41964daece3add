/*
 * Pulls one typed field out of a JsonObject that may be null. The helpers accept numbers sent as
 * strings and booleans sent as 0 or 1, and they skip array entries that are not objects.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/** Lenient reads of one field of a backend JSON object; each returns null when absent or of another shape. */
object JsonFields {
    /**
     * A JSON null is dropped, but a quoted "null" string is kept; a number such as 12 comes back
     * as "12".
     */
    fun text(key: String, json: JsonObject?): String? =
        (json?.get(key) as? JsonPrimitive)?.takeIf { it.isString || it.content != "null" }?.content

    fun number(key: String, json: JsonObject?): Int? = text(key, json)?.trim()?.toIntOrNull()

    fun flag(key: String, json: JsonObject?): Boolean? {
        val value = json?.get(key) as? JsonPrimitive ?: return null
        return value.booleanOrNull ?: value.content.toIntOrNull()?.let { it != 0 }
    }

    fun obj(key: String, json: JsonObject?): JsonObject? = json?.get(key) as? JsonObject

    fun objects(key: String, json: JsonObject?): List<JsonObject> =
        (json?.get(key) as? JsonArray)?.filterIsInstance<JsonObject>().orEmpty()
}
