/*
 * Holds one scenic spot's queue settings as a serializable value; no property has a default, so
 * callers must pass every field.
 */
package com.dalnovik.follow.network.model.request

import com.dalnovik.follow.network.model.ScenicQueueVoiceBroadcastItem
import kotlinx.serialization.Serializable

/**
 * Property names become the encoded keys, so renaming one changes the wire format. The two ids and
 * voice_broadcasts cannot be null, though the list may be empty; every other setting is nullable.
 */
@Serializable
data class ScenicQueueSaveSettingRequest(
    val scenic_id: Long,
    val scenic_spot_id: Long,
    val photo_estimate_min: Int?,
    val photo_estimate_sec: Int?,
    val first_notice_threshold_pos: Int?,
    val first_notice_sms_enabled: Int?,
    val first_notice_call_enabled: Int?,
    val second_notice_threshold_pos: Int?,
    val second_notice_sms_enabled: Int?,
    val second_notice_call_enabled: Int?,
    val countdown_broadcast_interval_sec: Int?,
    val countdown_readable_threshold_sec: Int?,
    val queue_distance_meter: Int?,
    val queue_take_limit: Int?,
    val miss_call_requeue_offset: Int?,
    val show_start_shoot_button: Int?,
    val auto_call_next_count: Int?,
    val business_start_time: String?,
    val business_end_time: String?,
    val voice_broadcasts: List<ScenicQueueVoiceBroadcastItem>,
    val status: Int?,
    val remark: String?
)
