/*
 * Holds one queue entry decoded with kotlinx.serialization; the snake_case property names serve
 * directly as the serialized keys, since no key is renamed.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes. For the non-null
 * fields, a missing key reads the same as an explicit 0 or "".
 */
@Serializable
data class ScenicQueueHomeItem(
    val id: Long = 0,
    val queue_code: String = "",
    val mobile: String = "",
    val status: Int = 0,
    val status_text: String = "",
    val wait_min: Int = 0,
    val ahead_count: Int = 0,
    val is_called: Int = 0,
    val created_at: String? = null,
    val called_at: String? = null,
    val expired_at: String? = null,
    val finished_at: String? = null,
    val identity_tag: String? = null,
    val queue_ban_label: String? = null,
    val queue_ban_days: Int? = null,
    val queue_time: String? = null,
    val queue_count_today: Int? = null,
    val uid: Long = 0,
    val mark_as_photog: Int = 0,
    val mark_as_freelance_photog: Int = 0,
    val is_miss_requeue: Int = 0,
    val is_miss_requeue_text: String? = null
)
