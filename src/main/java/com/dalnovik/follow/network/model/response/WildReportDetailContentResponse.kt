package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Content entry of a wild report detail, with its evidences.
 */
@Serializable
data class WildReportDetailContentResponse(
    @Serializable(with = FlexibleStringSerializer::class) val type: String = "",
    @Serializable(with = FlexibleIntSerializer::class) val id: Int = 0,
    @Serializable(with = FlexibleStringSerializer::class) val desc: String = "",
    @Serializable(with = FlexibleStringSerializer::class) val time: String = "",
    @SerialName("time_label")
    @Serializable(with = FlexibleStringSerializer::class)
    val timeLabel: String = "",
    val evidences: List<WildReportDetailEvidenceResponse> = emptyList()
)
