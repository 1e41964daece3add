/*
 * Holds one scenic spot's queue configuration decoded with kotlinx.serialization: photo time
 * estimate, two notice thresholds with SMS and call switches, broadcast timing, queue limits,
 * business hours and nested voice broadcast entries. It has no behaviour of its own, so callers
 * read the fields directly.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.ScenicQueueVoiceBroadcastItem
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so JSON that lacks any key still decodes.
 * Property names match the snake_case keys exactly, and the switch fields are Int rather than
 * Boolean.
 */
@Serializable
data class ScenicQueueSettingItem(
    val id: Long? = null,
    val scenic_id: Long? = null,
    val scenic_spot_id: Long? = null,
    val scenic_spot_name: String? = null,
    val photo_estimate_min: Int? = null,
    val photo_estimate_sec: Int? = null,
    val first_notice_threshold_pos: Int? = null,
    val first_notice_sms_enabled: Int? = null,
    val first_notice_call_enabled: Int? = null,
    val second_notice_threshold_pos: Int? = null,
    val second_notice_sms_enabled: Int? = null,
    val second_notice_call_enabled: Int? = null,
    val countdown_broadcast_interval_sec: Int? = null,
    val countdown_readable_threshold_sec: Int? = null,
    val queue_distance_meter: Int? = null,
    val queue_take_limit: Int? = null,
    val miss_call_requeue_offset: Int? = null,
    val show_start_shoot_button: Int? = null,
    val auto_call_next_count: Int? = null,
    val business_start_time: String? = null,
    val business_end_time: String? = null,
    val voice_broadcasts: List<ScenicQueueVoiceBroadcastItem>? = null,
    val status: Int? = null,
    val remark: String? = null,
    val created_at: String? = null,
    val updated_at: String? = null,
)
