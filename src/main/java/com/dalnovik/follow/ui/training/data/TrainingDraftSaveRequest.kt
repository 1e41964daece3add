/*
 * Serializable draft-save payload that sends a list of changes along with a request id, a paper
 * snapshot id and a base revision.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only lastQuestionOrder has a default, so it is the only key that may be absent when decoding.
 */
@Serializable
data class TrainingDraftSaveRequest(
    @SerialName("request_id")
    val requestId: String,
    @SerialName("paper_snapshot_id")
    val paperSnapshotId: String,
    @SerialName("base_revision")
    val baseRevision: Int,
    @SerialName("last_question_order")
    val lastQuestionOrder: Int? = null,
    val changes: List<TrainingDraftChange>,
)
