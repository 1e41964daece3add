/*
 * A learner's state for one task, serialized with snake_case keys.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without can_retry despite its default; completed_at and block_reason may be
 * omitted, giving null.
 */
@Serializable
data class TrainingTaskState(
    @SerialName("learner_status") val learnerStatus: TrainingLearnerStatus,
    @Serializable(with = TrainingInstantSerializer::class)
    @SerialName("completed_at") val completedAt: Instant? = null,
    @Required @SerialName("can_retry") val canRetry: Boolean = false,
    @SerialName("block_reason") val blockReason: String? = null,
)
