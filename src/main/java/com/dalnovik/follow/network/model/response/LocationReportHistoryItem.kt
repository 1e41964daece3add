/*
 * Decodes one location report history entry from JSON, mapping staff_id and created_at keys to
 * camelCase properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as zero, empty text or null rather than fail.
 */
@Serializable
data class LocationReportHistoryItem(
    val id: Long = 0,
    @SerialName("staff_id") val staffId: Long = 0,
    val type: Int = 0,
    val latitude: String = "",
    val longitude: String = "",
    val address: String = "",
    val ip: String? = null,
    val remark: String = "",
    @SerialName("created_at") val createdAt: String = "",
)
