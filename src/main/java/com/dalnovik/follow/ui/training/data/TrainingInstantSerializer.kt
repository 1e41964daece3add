/*
 * Reads a JSON primitive as an epoch number when its text parses as a decimal, and otherwise as an
 * ISO offset date-time. Output is always an ISO-8601 string, so numeric input comes back out as a
 * string.
 */
package com.dalnovik.follow.ui.training.data

import java.math.BigDecimal
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/** 把后端秒级或毫秒级时间戳、ISO 日期统一转成时区无关的 Instant。 */
internal object TrainingInstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TrainingInstant", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Instant {
        // This requires a Json decoder holding a primitive; other formats, objects or arrays get
        // this error, while JsonNull goes on and fails parsing below.
        val primitive = (decoder as? JsonDecoder)?.decodeJsonElement() as? JsonPrimitive
            ?: throw SerializationException("培训日期必须是时间字符串或时间戳")
        return try {
            // Only the text is checked, so a quoted "1700000000" counts as a number too.
            val timestamp = primitive.content.toBigDecimalOrNull()
            if (timestamp != null) {
                // 小于 1e11 的数值按秒处理，否则按毫秒处理
                val milliseconds = if (timestamp.abs() < BigDecimal("100000000000")) {
                    timestamp.multiply(BigDecimal(1000))
                } else {
                    timestamp
                }
                // For example, 1700000000 is below 1e11, so it becomes 1700000000000 ms; toLong
                // drops any fraction left after scaling.
                Instant.ofEpochMilli(milliseconds.toLong())
            } else {
                // A string without an offset, such as a bare date, throws here and is rewrapped
                // below.
                OffsetDateTime.parse(primitive.content, DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant()
            }
        } catch (error: Exception) {
            throw SerializationException("无效培训日期", error)
        }
    }

    override fun serialize(encoder: Encoder, value: Instant) {
        // Writes a string ending in Z, for example 2023-11-14T22:13:20Z, which the offset parser
        // above reads back.
        encoder.encodeString(value.toString())
    }
}
