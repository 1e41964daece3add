package com.dalnovik.follow.network.modules

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Calls a feature API (drone, scenic media, training…) on the app's backend. Both calls return the
 * envelope's `data` as an object and throw [FeatureApiException] for a failed call or business code.
 */
interface FeatureTransport {
    suspend fun post(path: String, body: JsonObject): JsonObject

    /** GET with [params] as the query when [body] is null, else POST with [body]. */
    suspend fun request(path: String, params: Map<String, String> = emptyMap(), body: JsonObject? = null): JsonObject
}

/** The number under [key], whether sent as a number or as numeric text; null otherwise. */
internal fun JsonObject.number(key: String): Int? = (this[key] as? JsonPrimitive)?.content?.trim()?.toIntOrNull()

/** The text under [key]; null when absent or not a string/number. */
internal fun JsonObject.text(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString || it.content != "null" }?.content
