package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized with snake_case keys submission_id, paper_snapshot_id, draft_revision and scoring.
 */
@Serializable
data class TrainingSubmissionRequest(
    @SerialName("submission_id")
    val submissionId: String,
    @SerialName("paper_snapshot_id")
    val paperSnapshotId: String,
    @SerialName("draft_revision")
    val draftRevision: Int,
    val scoring: String = "equal-percentage-v1",
)
