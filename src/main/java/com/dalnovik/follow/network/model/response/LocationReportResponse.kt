/*
 * Decodes a location report reply, reading JSON key staff_id into staffId; missing fields default
 * to an empty string or zero.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationReportResponse(
    @SerialName("staff_id") val staffId: String = "",
    val expired: Long = 0L,
    val status: Int = 0
)
