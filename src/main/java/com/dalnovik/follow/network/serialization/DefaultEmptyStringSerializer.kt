/*
 * Reads a String field from JSON that may arrive as an object, a boolean or null. Any value that
 * is not a JSON string becomes an empty string instead of failing decoding, and encoding writes
 * the value unchanged.
 */
package com.dalnovik.follow.network.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/*  接口返回不同类型的数据，兼容类型不确定的问题
    1.{}
    2.false
    3.null
 */
// String 类型字段默认值为空字符串
object DefaultEmptyStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "DefaultEmptyString", kind = PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): String {
        // Decoders that are not JSON decoders read a plain string, without this leniency.
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeString()
        val primitive = jsonDecoder.decodeJsonElement() as? JsonPrimitive
        // Unquoted primitives such as false, 7 or null have isString false, and {} fails the cast,
        // so each of them yields "".
        return primitive?.takeIf { it.isString }?.content ?: ""
    }

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }
}
