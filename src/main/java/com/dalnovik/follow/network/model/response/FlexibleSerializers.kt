/*
 * Each deserializer reads the raw element through primitiveOrNull and converts its text itself,
 * while serializing writes the plain primitive back. With a decoder that is not a JSON decoder,
 * primitiveOrNull gives null, so every field decodes to its zero value.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

/**
 * Serializers for fields the server sends as a number, a string or null interchangeably: "12" and
 * 12 both decode to 12, and null, an object or text that is not a value decodes to the zero value.
 */
private fun Decoder.primitiveOrNull(): JsonPrimitive? =
    ((this as? JsonDecoder)?.decodeJsonElement() as? JsonPrimitive)?.takeUnless { it is JsonNull }

object FlexibleIntSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleInt", PrimitiveKind.INT)
    /**
     * The trimmed text is tried as an Int, then as a Double truncated toward zero: " 7 " gives 7,
     * "12.9" gives 12, "1e12" clamps to 2147483647, and "abc" gives 0.
     */
    override fun deserialize(decoder: Decoder): Int =
        decoder.primitiveOrNull()?.content?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: 0
    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeInt(value)
}

object FlexibleStringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleString", PrimitiveKind.STRING)
    /**
     * Any primitive's literal text is kept, so 12 decodes to "12" and true decodes to "true". Only
     * null or a non-primitive gives "".
     */
    override fun deserialize(decoder: Decoder): String = decoder.primitiveOrNull()?.content ?: ""
    override fun serialize(encoder: Encoder, value: String) = encoder.encodeString(value)
}

object FlexibleBooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleBoolean", PrimitiveKind.BOOLEAN)
    override fun deserialize(decoder: Decoder): Boolean {
        val primitive = decoder.primitiveOrNull() ?: return false
        // A true/false literal is taken as is. Otherwise any non-zero number is true: "1" and 2
        // give true, while "0" and "yes" give false.
        return primitive.booleanOrNull ?: ((primitive.doubleOrNull ?: 0.0) != 0.0)
    }
    override fun serialize(encoder: Encoder, value: Boolean) = encoder.encodeBoolean(value)
}

object FlexibleDoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("FlexibleDouble", PrimitiveKind.DOUBLE)
    /**
     * Trimmed text parsed as a Double: " 3.5" gives 3.5, and "abc" gives 0.0.
     */
    override fun deserialize(decoder: Decoder): Double = decoder.primitiveOrNull()?.content?.trim()?.toDoubleOrNull() ?: 0.0
    override fun serialize(encoder: Encoder, value: Double) = encoder.encodeDouble(value)
}
