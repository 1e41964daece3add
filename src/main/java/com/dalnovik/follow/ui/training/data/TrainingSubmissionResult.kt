/*
 * Carries the decoded reply to a training submission: the attempt, the task's resulting state, the
 * draft revision and the server time.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrainingSubmissionResult(
    val attempt: TrainingAttemptSummary,
    @SerialName("task_state") val taskState: TrainingTaskState,
    @SerialName("draft_revision") val draftRevision: Int,
    @SerialName("server_time") @Serializable(with = TrainingInstantSerializer::class) val serverTime: Instant,
)
