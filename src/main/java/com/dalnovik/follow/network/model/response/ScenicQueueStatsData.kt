/*
 * Holds decoded queue statistics; missing JSON keys default to zero, zero and null.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueStatsData(
    val queue_count: Int = 0,
    val avg_wait_min: Double = 0.0,
    val time: String? = null
)
