/*
 * Holds one handler record from a wild report detail response, decoded by kotlinx.serialization,
 * with every field read through a flexible serializer.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the JSON decodes as 0 or an empty string
 * rather than failing, and started_at and finished_at come from snake_case keys.
 */
@Serializable
data class WildReportDetailHandlerResponse(
    @Serializable(with = FlexibleIntSerializer::class)
    val id: Int = 0,
    @Serializable(with = FlexibleStringSerializer::class)
    val name: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val phone: String = "",
    @SerialName("started_at")
    @Serializable(with = FlexibleStringSerializer::class)
    val startedAt: String = "",
    @SerialName("finished_at")
    @Serializable(with = FlexibleStringSerializer::class)
    val finishedAt: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val remark: String = ""
)
