/*
 * Extracts a positive sale user id from scanned text by trying JSON, then a bare integer, then URI
 * query parameters, in that order. Each step returns null instead of throwing, and the first
 * positive id found wins.
 */
package com.dalnovik.follow.utils

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

/**
 * 解析销售员二维码内容中的 saleUserId。
 *
 * JSON 协议：
 * - `method`：`"sale_user_bind"`
 * - `sale_user_id`：int
 *
 * 示例：
 * ```json
 * { "method": "sale_user_bind", "sale_user_id": 123 }
 * ```
 *
 * 另支持纯数字内容以及 URI 查询参数中的 id。
 */
object SaleUserQrParser {

    fun parseSaleUserId(content: String): Int? {
        val t = content.trim()
        // Blank or whitespace-only input gives null at once.
        if (t.isEmpty()) return null

        if (t.startsWith("{")) {
            // A JSON object that yields no id falls through to the number and URI checks below.
            fromJson(t)?.let { return it }
        }

        // Zero and negative numbers are rejected, so "0" and "-5" both give null here.
        t.toIntOrNull()?.takeIf { it > 0 }?.let { return it }

        // Only text with "://" or "?" is tried as a URI; keys are checked in the listed order and
        // parse errors are swallowed.
        if (t.contains("://") || t.contains("?")) {
            try {
                val uri = Uri.parse(t)
                listOf(
                    "sale_user_id", "saleUserId", "user_id", "id"
                ).forEach { key ->
                    uri.getQueryParameter(key)?.toIntOrNull()?.takeIf { it > 0 }?.let { return it }
                }
            } catch (_: Exception) {
            }
        }
        return null
    }

    private fun fromJson(json: String): Int? {
        return try {
            val o = JsonParser.parseString(json)
            if (o.isJsonObject) parseFromJsonObject(o.asJsonObject) else null
        } catch (_: Exception) {
            try {
                parseFromJsonObject(Gson().fromJson(json, JsonObject::class.java))
            } catch (_: Exception) {
                null
            }
        }
    }

    fun parseFromJsonObject(payload: JsonObject): Int? {
        val method = payload.get("method")?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        // A bind payload reads only sale_user_id, so {"method":"sale_user_bind","id":5} gives
        // null.
        if (method == "sale_user_bind") {
            readPrimitiveInt(payload.get("sale_user_id"))?.let { return it }
            return null
        }
        for (key in listOf("sale_user_id", "saleUserId", "user_id", "id")) {
            if (payload.has(key)) {
                readPrimitiveInt(payload.get(key))?.let { return it }
            }
        }
        return null
    }

    fun readPrimitiveInt(el: JsonElement?): Int? {
        if (el == null || el.isJsonNull || !el.isJsonPrimitive) return null
        val p: JsonPrimitive = el.asJsonPrimitive
        // Numbers and numeric strings both count, so 42 and " 42 " give 42; booleans give null.
        return when {
            p.isNumber -> p.asInt.takeIf { it > 0 }
            p.isString -> p.asString.trim().toIntOrNull()?.takeIf { it > 0 }
            else -> null
        }
    }
}
