/*
 * Point balance totals decoded with kotlinx.serialization; any field absent from the input takes
 * its declared default.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class PointOverviewResponse(
    val total_points: Int = 0,
    val available_points: Int = 0,
    val withdrawn_points: Int = 0,
    val pending_points: Int = 0,
    val time: String = "",
)
