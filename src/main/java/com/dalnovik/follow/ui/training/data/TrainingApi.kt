package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class TrainingApi {
    @Serializable
    data class HeartbeatBody(
        val sequence: Int,
        @SerialName(value = "active_seconds_total")
        val activeSecondsTotal: Int,
        @SerialName(value = "final")
        val `final`: Boolean
    )

    @Serializable
    data class ReadingStartBody(
        @SerialName(value = "request_id")
        val requestId: String
    )
}
