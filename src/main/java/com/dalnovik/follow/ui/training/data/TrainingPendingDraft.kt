package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.Serializable

/**
 * The exam's local answers the server has not confirmed yet, with the save or reset request in
 * flight, kept in MMKV by [TrainingPendingDraftStore].
 */
@Serializable
data class TrainingPendingDraft(
    val taskId: String,
    val paperSnapshotId: String,
    val context: TrainingContext,
    val baseRevision: Int,
    val desiredAnswers: List<TrainingPendingDraftAnswer>,
    val inFlight: TrainingDraftSaveRequest? = null,
    val lastQuestionOrder: Int? = null,
    val requiresConflictConfirmation: Boolean = false,
    val resetRequest: TrainingDraftResetRequest? = null,
)
