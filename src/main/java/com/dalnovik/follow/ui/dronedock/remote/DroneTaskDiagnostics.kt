/*
 * Builds JSON diagnostic log lines for one drone task and writes them to the Android log. event
 * merges caller fields with the task, order and store identifiers, a per-instance session id, a
 * sequence counter, a wall-clock timestamp and the time elapsed since construction. When the
 * serialized line is over 3500 UTF-8 bytes, fragments cuts it into pieces and envelope wraps each
 * one with the shared sequence and its part number so they can be rejoined. event is synchronized,
 * so the counter and the duplicate map change under the instance lock, and runCatching catches and
 * drops errors at each step.
 */
package com.dalnovik.follow.ui.dronedock.remote

import android.os.SystemClock
import android.util.Log
import com.dalnovik.follow.network.modules.DroneBusinessContext
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DroneTaskDiagnostics(
    private val context: DroneBusinessContext,
    val taskId: Int,
    val orderNumber: String,
    private val source: String,
) {
    private val output: (String) -> Unit = { line -> Log.i("DroneTaskDiagnostics", line) }

    private val wallClock: () -> Instant = { Instant.now() }

    private val monotonicClock: () -> Long = { SystemClock.elapsedRealtime() }

    private val sessionId = UUID.randomUUID().toString()

    /**
     * If the clock call fails this is null, and every event then reports elapsed_ms as JSON null.
     */
    private val startedAt = runCatching { monotonicClock() }.getOrNull()

    private var sequence = 0L

    /**
     * Keyed by contentKey and holding the last name and fields logged under it; JsonObject
     * compares as a map, so equal content with a new key order still counts as a repeat.
     */
    private val lastFields = mutableMapOf<String, Pair<String, JsonObject>>()

    @Synchronized
    fun event(
        name: String,
        fields: JsonObject = JsonObject(emptyMap()),
        contentKey: String? = null,
    ) {
        runCatching {
            // Skip repeated events that carry the same content under the same key.
            if (contentKey != null) {
                val current = name to fields
                // runCatching is inline, so this return leaves event itself, and a skipped event
                // does not advance sequence.
                if (lastFields[contentKey] == current) return
                lastFields[contentKey] = current
            }
            val elapsed = runCatching {
                // coerceAtLeast keeps the value non-negative, so a later reading below startedAt
                // logs 0.
                startedAt?.let { (monotonicClock() - it).coerceAtLeast(0) }
            }.getOrNull()
            val timestamp = runCatching { timeFormat.format(wallClock()) }.getOrNull()
            // The counter is advanced before output, so the first event is sequence 1 and a failed
            // write still uses up its number.
            val sequenceNumber = sequence + 1
            sequence = sequenceNumber
            val payload = buildJsonObject {
                put("task_id", taskId)
                put("order_number", orderNumber)
                put("scenic_id", context.scenicId)
                put("store_id", context.storeId)
                // Caller fields go in after the identifiers but before the fixed keys, so a caller
                // "task_id" replaces the built-in value while a caller "event" or "sequence" is
                // overwritten.
                fields.forEach { (key, value) -> put(key, value) }
                put("diagnostic", "drone_task")
                put("event", name)
                put("source", source)
                put("timestamp", timestamp?.let(::JsonPrimitive) ?: JsonNull)
                put("timezone", "Asia/Shanghai")
                put("elapsed_ms", elapsed?.let(::JsonPrimitive) ?: JsonNull)
                put("session_id", sessionId)
                put("sequence", sequenceNumber)
                put("platform", "android")
                put("app_version", "9.9.1.20261105_164745")
                put("app_build", 30)
                put("configuration", "Release")
            }
            val text = payload.toString()
            // The limit counts UTF-8 bytes, not chars, so one Chinese character counts as 3.
            if (text.toByteArray(Charsets.UTF_8).size <= 3_500) {
                runCatching { output(text) }
                return
            }
            // Oversized payloads are split and sent as numbered fragment envelopes.
            val fragments = fragments(sequenceNumber, text)
            fragments.forEachIndexed { index, fragment ->
                runCatching {
                    // Parts are numbered from 1, and every fragment of one event carries the same
                    // sequence.
                    output(envelope(index + 1, fragments.size, fragment, sequenceNumber).toString())
                }
            }
        }
    }

    private fun envelope(
        part: Int,
        totalParts: Int,
        fragment: String,
        sequenceNumber: Long,
    ) = buildJsonObject {
        put("diagnostic", "drone_task")
        put("event", "diagnostic.fragment")
        put("session_id", sessionId.take(128))
        put("sequence", sequenceNumber)
        put("part", part)
        put("parts", totalParts)
        put("fragment", fragment)
    }

    // Splits content on code point boundaries so that each fragment, once JSON-escaped
    // inside an envelope, stays within the 3500 byte limit.
    private fun fragments(sequenceNumber: Long, content: String): ArrayList<String> {
        // Int.MAX_VALUE gives part and parts their longest digit count, and the empty fragment
        // still adds its two quotes, so this overhead is the most any real envelope adds.
        val overhead = envelope(
            part = Int.MAX_VALUE,
            totalParts = Int.MAX_VALUE,
            fragment = "",
            sequenceNumber = sequenceNumber,
        ).toString().toByteArray(Charsets.UTF_8).size
        val budget = 3_500 - overhead
        val result = ArrayList<String>()
        val current = StringBuilder()
        var currentBytes = 0
        var offset = 0
        while (offset < content.length) {
            val codePoint = content.codePointAt(offset)
            val character = String(Character.toChars(codePoint))
            // The 2 removes the surrounding quotes: a plain "a" counts 1 byte, while a quote mark
            // escapes to \" and counts 2.
            val characterBytes = JsonPrimitive(character).toString().toByteArray(Charsets.UTF_8).size - 2
            // The isNotEmpty check means every fragment takes at least one code point, so no
            // fragment is empty.
            if (currentBytes + characterBytes > budget && current.isNotEmpty()) {
                result += current.toString()
                current.setLength(0)
                currentBytes = 0
            }
            current.append(character)
            currentBytes += characterBytes
            // A supplementary character moves the offset by 2 chars, so a surrogate pair is never
            // split across fragments.
            offset += Character.charCount(codePoint)
        }
        if (current.isNotEmpty()) result += current.toString()
        return result
    }

    companion object {
        private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
            .withZone(ZoneId.of("Asia/Shanghai"))
    }
}
