/*
 * Reads an Int field leniently: the whole JSON element is consumed, and anything not readable as
 * an Int becomes 0, so an odd value never stops decoding. Encoding writes the int as is.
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
import kotlinx.serialization.json.intOrNull

// Int 字段默认值为 0
object DefaultZeroIntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "DefaultZeroInt", kind = PrimitiveKind.INT
    )

    override fun deserialize(decoder: Decoder): Int {
        // Decoders that are not JSON decoders read a plain int, with no fallback.
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeInt()
        val primitive = jsonDecoder.decodeJsonElement() as? JsonPrimitive
        // intOrNull parses the primitive's content, so 5 and "5" both give 5. null, false, 1.5 or
        // an out-of-range number give null and so 0, and {} fails the cast.
        return primitive?.intOrNull ?: 0
    }
    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeInt(value)
    }
}
