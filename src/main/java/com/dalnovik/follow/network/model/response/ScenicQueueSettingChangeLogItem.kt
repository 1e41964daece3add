/*
 * Data shape for one scenic queue setting change log entry, decoded with kotlinx.serialization.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Defaults make every field optional when decoding; missing ones become null, zero or empty
 * strings.
 */
@Serializable
data class ScenicQueueSettingChangeLogItem(
    val id: Long = 0,
    val scenic_id: Int? = null,
    val scenic_spot_id: Int? = null,
    val scenic_spot_name: String = "",
    val operator_id: Int? = null,
    val operator_name: String = "",
    val operator_phone_tail: String = "",
    val summary: String = "",
    val display_text: String = "",
    val created_at: String? = null,
)
