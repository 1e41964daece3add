/*
 * Turns a TrainingTaskDetail into one JSON object and back, working only through the Json format's
 * element tree. Reading hands the whole object to the summary serializer, then pulls the detail
 * keys from that same object. Writing copies the summary's encoded keys, then adds the detail
 * keys.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** 详情以单个 JSON 对象读写：摘要字段与详情字段平铺在同一层。 */
object TrainingTaskDetailSerializer : KSerializer<TrainingTaskDetail> {
    /**
     * The JsonObject descriptor leaves the field layout open, because the keys come from the
     * summary plus the detail fields.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): TrainingTaskDetail {
        // Other formats are rejected because the code needs the whole JSON element before building
        // anything.
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("培训详情需要 JSON")
        val obj = jsonDecoder.decodeJsonElement().jsonObject
        // A missing required_reading_seconds, reading_rule or server_time makes getValue throw;
        // scoring is null when its key is absent or JSON null.
        return TrainingTaskDetail(
            summary = jsonDecoder.json.decodeFromJsonElement(TrainingTaskSummary.serializer(), obj),
            requiredReadingSeconds = obj.getValue("required_reading_seconds").jsonPrimitive.int,
            readingRule = obj.getValue("reading_rule").jsonPrimitive.content,
            scoring = obj["scoring"]?.jsonPrimitive?.contentOrNull,
            serverTime = jsonDecoder.json.decodeFromJsonElement(
                TrainingInstantSerializer,
                obj.getValue("server_time")
            ),
        )
    }

    override fun serialize(encoder: Encoder, value: TrainingTaskDetail) {
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException("培训详情需要 JSON")
        jsonEncoder.encodeJsonElement(buildJsonObject {
            // Summary keys go in first, so a detail key with the same name replaces the summary
            // value.
            jsonEncoder.json.encodeToJsonElement(TrainingTaskSummary.serializer(), value.summary).jsonObject
                .forEach { (key, field) -> put(key, field) }
            put("required_reading_seconds", JsonPrimitive(value.requiredReadingSeconds))
            put("reading_rule", JsonPrimitive(value.readingRule))
            // A null scoring is written as JSON null, which keeps the key present.
            put("scoring", value.scoring?.let(::JsonPrimitive) ?: JsonNull)
            put(
                "server_time",
                jsonEncoder.json.encodeToJsonElement(TrainingInstantSerializer, value.serverTime)
            )
        })
    }
}
