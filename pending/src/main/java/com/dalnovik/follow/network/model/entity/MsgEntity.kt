package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * is_read has no default, so decoding JSON that lacks it throws instead of falling back.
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
        // Other types return null without reading extra_data.
        if (type != 14) return null
        // A top-level id wins; the nested "data" object is read only when this yields null.
        positiveIntOrNull(extra_data?.get("ai_retouch_batch_id"))?.let { return it }
        val inner = jsonObjectOrNull(extra_data?.get("data"))
        return positiveIntOrNull(inner?.get("ai_retouch_batch_id"))
    }
}
