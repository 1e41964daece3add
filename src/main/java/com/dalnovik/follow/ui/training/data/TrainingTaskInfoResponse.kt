package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.Serializable

/** A task's summary together with the learner's progress on it. */
@Serializable
data class TrainingTaskInfoResponse(val task: TrainingTaskSummary, val progress: TrainingProgressSnapshot)
