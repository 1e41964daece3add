/*
 * Reads an integer type and a positive batch id from push extras. These can arrive as bare
 * numbers, as JSON objects, or as JSON text inside strings. Both lookups search the wrapper keys
 * in nestedExtrasKeys recursively, stop at a fixed depth, and return null when nothing numeric is
 * found.
 */
package com.dalnovik.follow.push

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * 从推送 extra 中解析 type / batch id，供通知渠道与点击路由共用。
 */
object PushNotificationRouteResolver {
    val json = Json { ignoreUnknownKeys = true }

    /**
     * The keys are searched in this order, and the first key that yields a value wins.
     */
    val nestedExtrasKeys =
        listOf("n_extras", "notification_extras", "extras", "JMessageExtra")

    /**
     * A bare number is accepted before any JSON parsing. For example, " 7 " gives 7, {"type":"3"}
     * gives 3, and unparsable text gives null.
     */
    fun extractType(raw: String?): Int? {
        val text = raw?.trim().orEmpty()
        if (text.isEmpty()) return null
        text.toIntOrNull()?.let { return it }
        val element = runCatching { json.parseToJsonElement(text) }.getOrNull() ?: return null
        return extractType(0, element)
    }

    fun extractType(depth: Int, element: JsonElement): Int? {
        if (depth > 4) return null
        return when (element) {
            is JsonPrimitive -> when {
                element.intOrNull != null -> element.intOrNull
                element.isString -> extractType(element.content)
                else -> null
            }

            is JsonObject -> {
                // A type field that is not numeric is ignored, and the search moves on to the
                // nested keys.
                element["type"]?.let { value ->
                    (value as? JsonPrimitive)?.let { primitive ->
                        primitive.intOrNull
                            ?: primitive.content.toIntOrNull()
                    }
                }?.let { return it }

                nestedExtrasKeys.firstNotNullOfOrNull { key ->
                    element[key]?.let { nested -> extractType(depth + 1, nested) }
                }
            }

            else -> null
        }
    }

    fun extractBatchId(depth: Int = 0, element: JsonElement): Int? {
        if (depth > 5) return null
        val primitive = element as? JsonPrimitive
        if (primitive?.isString == true) {
            // A string is parsed as JSON text and searched one level deeper. If it is not JSON,
            // the search ends with null.
            val nested = runCatching { json.parseToJsonElement(primitive.content) }.getOrNull()
                ?: return null
            return extractBatchId(depth + 1, nested)
        }
        val obj = element as? JsonObject ?: return null
        // Only positive ids count. An id of 0 falls through to data and then to the nested keys.
        obj["ai_retouch_batch_id"]
            ?.let { node ->
                (node as? JsonPrimitive)?.let { p ->
                    p.intOrNull ?: p.content.toIntOrNull()
                }
            }
            ?.takeIf { it > 0 }
            ?.let { return it }
        obj["data"]?.let { data ->
            extractBatchId(depth + 1, data)?.let { return it }
        }
        nestedExtrasKeys.firstNotNullOfOrNull { key ->
            obj[key]?.let { nested -> extractBatchId(depth + 1, nested) }
        }?.let { return it }
        return null
    }
}
