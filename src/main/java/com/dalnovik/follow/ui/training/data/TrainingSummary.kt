/*
 * Models a decoded training overview with pending and completed counts and the server time.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing latest_attempt key decodes to null because of the default value.
 */
@Serializable
data class TrainingSummary(
    @SerialName("pending_count") val pendingCount: Int,
    @SerialName("completed_count") val completedCount: Int,
    @SerialName("latest_attempt") val latestAttempt: TrainingLatestAttempt? = null,
    @SerialName("server_time") @Serializable(with = TrainingInstantSerializer::class) val serverTime: Instant,
)
