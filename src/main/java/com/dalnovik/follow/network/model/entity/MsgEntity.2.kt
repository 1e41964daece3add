package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Args 是对象时返回 JsonObject；是字符串时解析为 JsonObject；其他返回 null。
 */
private fun Any?.jsonObjectOrNull(): JsonObject? {
    return when (this) {
        is JsonObject -> this
        is kotlinx.serialization.json.JsonPrimitive -> {
            // Malformed JSON or text that is not an object, including null, yields null instead of
            // throwing.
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
    // Trimming lets " 12 " give 12; zero, negatives and decimals give null.
    val value = primitive.intOrNull ?: primitive.content.trim().toIntOrNull()
    return value?.takeIf { it > 0 }
}
