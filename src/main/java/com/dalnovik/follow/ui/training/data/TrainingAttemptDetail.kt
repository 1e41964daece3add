/*
 * Bundles one training attempt's summary with its task state and the server's clock reading.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys are snake_case, and serverTime decodes through TrainingInstantSerializer.
 */
@Serializable
data class TrainingAttemptDetail(
    @SerialName("attempt")
    val attempt: TrainingAttemptSummary,
    @SerialName("task_state")
    val taskState: TrainingTaskState,
    @SerialName("server_time")
    @Serializable(with = TrainingInstantSerializer::class)
    val serverTime: Instant,
)
