package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.Serializable

/** A submission stored before it is sent, so a retry or restart reuses its submission id. */
@Serializable
data class TrainingPendingSubmission(
    val taskId: String,
    val context: TrainingContext,
    val request: TrainingSubmissionRequest,
)
