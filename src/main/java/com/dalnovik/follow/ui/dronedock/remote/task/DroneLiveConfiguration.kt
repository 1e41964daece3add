/*
 * Builds live-video session credentials from a JSON response. sources checks that the response is
 * playable and names a plane and a dock. It then picks one object per role, airport first and then
 * drone, and passes each to parse. parse decodes the object's query-string url into credentials
 * with an expiry. A role whose object fails parsing is dropped.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import java.net.URLDecoder
import kotlinx.serialization.json.JsonObject

data class DroneLiveConfiguration(
    val role: String,
    val appId: String,
    val roomId: String,
    val userId: String,
    val token: String,
    val expiresAt: Long,
) {
    /**
     * Keeps the token and identifiers out of logs; only the role is printed.
     */
    override fun toString(): String = "DroneLiveConfiguration($role, <credentials>)"

    companion object {
        fun parse(role: String, data: JsonObject, nowSeconds: Long): DroneLiveConfiguration {
            require(JsonFields.text("role", data) == role && JsonFields.text("url_type", data) == "")
            val encoded = checkNotNull(JsonFields.text("url", data)) { "图传参数为空" }
            require(encoded.length <= 32_768)
            val values = linkedMapOf<String, String>()
            encoded.split('&').forEach { item ->
                val parts = item.split('=', limit = 2)
                require(parts.size == 2)
                // Each '+' is escaped first, so decoding keeps it as a literal plus instead of
                // turning it into a space; for example "a+b" stays "a+b".
                val key = URLDecoder.decode(parts[0].replace("+", "%2B"), "UTF-8")
                val value = URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8")
                // A blank or repeated key rejects the whole url.
                require(key.isNotBlank() && key !in values)
                values[key] = value
            }
            val topExpire = JsonFields.text("expire_ts", data)?.toLongOrNull() ?: error("")
            // An expire_time inside the url must be a positive number when present
            val encodedExpire = values["expire_time"]?.let { it.toLongOrNull()?.takeIf { expire -> expire > 0 } ?: error("") }
            // The earlier of the two expiries wins: expire_ts 1000 with expire_time 900 gives 900.
            // Without expire_time, the top-level value is used.
            val expiresAt = minOf(topExpire, encodedExpire ?: topExpire)
            // Credentials that expire within the next five seconds are rejected, so callers get at
            // least that margin.
            require(expiresAt > nowSeconds + 5)
            return DroneLiveConfiguration(
                role = role,
                appId = values.required("app_id"),
                roomId = values.required("room_id"),
                userId = values.required("user_id"),
                token = values.required("token"),
                expiresAt = expiresAt,
            )
        }

        private fun Map<String, String>.required(key: String): String {
            val value = this[key]
            // Rejects a missing or blank value, or one containing control characters; the failure
            // message is just the key name.
            check(!value.isNullOrBlank() && value.none(Char::isISOControl)) { key }
            return value
        }

        fun sources(data: JsonObject): List<DroneLiveConfiguration> {
            // Whole seconds, to match the expiry timestamps that parse compares against.
            val now = System.currentTimeMillis() / 1000
            if (JsonFields.flag("playable", data) != true) {
                throw IllegalArgumentException(JsonFields.text("unavailable_message", data) ?: "图传暂不可用")
            }
            require(
                JsonFields.number("plane_id", data)?.takeIf { it > 0 } != null &&
                    JsonFields.text("airport_sn", data) != null,
            ) { "" }
            val parsed = listOf("airport", "drone").mapNotNull { role ->
                // Falls back to the shared "play" object when the role has no availability flag
                val object_ = JsonFields.obj(role, data)?.takeIf { JsonFields.flag("available", it) != null }
                    ?: JsonFields.obj("play", data)?.takeIf { JsonFields.text("role", it) == role }
                if (object_ == null || JsonFields.flag("available", object_) != true) {
                    return@mapNotNull null
                }
                // A parse failure drops this role instead of throwing.
                runCatching { DroneLiveConfiguration.parse(role, object_, now) }.getOrNull()
            }
            require(parsed.isNotEmpty()) { "没有有效的火山图传参数，请刷新重试" }
            // With two feeds, both must share an app id but use different rooms.
            require(
                parsed.size == 1 ||
                    (parsed[0].appId == parsed[1].appId && parsed[0].roomId != parsed[1].roomId),
            ) { "双路图传应用或房间配置不一致" }
            return parsed
        }
    }
}
