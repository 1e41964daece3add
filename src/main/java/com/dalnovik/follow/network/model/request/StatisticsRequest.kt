/*
 * Serializable request with a required range and a scenic_id defaulting to 0.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class StatisticsRequest(
    val scenic_id: Int = 0,
    val range: String,
)
