/*
 * Holds one decoded notification message and pulls the AI retouch batch id out of its loosely
 * typed extra_data. getAiRetouchBatchId checks the top-level key first, then a nested "data"
 * entry, through two private helpers. jsonObjectOrNull accepts "data" as either an object or a
 * JSON string, and positiveIntOrNull accepts numbers or numeric strings.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * is_read has no default value, so decoding fails when that key is absent.
 */
@Serializable
data class MsgEntity(
    val id: Int = -1,
    val receiver_id: Int = -1,
    val receiver_type: String = "",
    val type: Int = -1,
    val type_name: String = "",
    val title: String = "",
    val content: String = "",
    val push_at: String? = null,
    val is_read: Boolean,
    val read_at: String? = null,
    val push_channel: Int = -1,
    val push_channel_name: String = "",
    val extra_data: JsonObject? = null,
    var created_at: String = "",
    var updated_at: String = ""
) {
    /**
     * AI 修图通知（type 为 14）的批次 id。先取 `extra_data.ai_retouch_batch_id`，
     * 取不到再取 `extra_data.data.ai_retouch_batch_id`。
     */
    fun getAiRetouchBatchId(): Int? {
        if (type != 14) return null
        // A missing, non-numeric or non-positive top-level value falls through to the nested
        // lookup instead of returning.
        extra_data?.get("ai_retouch_batch_id").positiveIntOrNull()?.let { return it }
        val inner = extra_data?.get("data").jsonObjectOrNull()
        return inner?.get("ai_retouch_batch_id").positiveIntOrNull()
    }
}

/**
 * Args 是对象时返回 JsonObject；是字符串时解析为 JsonObject；其他返回 null。
 */
private fun Any?.jsonObjectOrNull(): JsonObject? {
    return when (this) {
        is JsonObject -> this
        is kotlinx.serialization.json.JsonPrimitive -> {
            // Malformed JSON text is caught by runCatching, and text that parses to an array or
            // scalar yields null.
            runCatching { Json.parseToJsonElement(content) as? JsonObject }.getOrNull()
        }

        else -> null
    }
}

/**
 * 正整数取值：同时支持 number 与纯数字 string。
 * <=0 或非正整数返回 null。
 */
private fun Any?.positiveIntOrNull(): Int? {
    val primitive = this as? JsonPrimitive ?: return null
    // When intOrNull fails, the content is trimmed and parsed again, so a padded " 12 " still
    // gives 12, while 0 or -3 become null.
    val value = primitive.intOrNull ?: primitive.content.trim().toIntOrNull()
    return value?.takeIf { it > 0 }
}
