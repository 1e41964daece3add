/*
 * Models one page of a saved training draft, read from snake_case keys: the draft's revision and
 * save time, answer progress, and a slice of items placed by offset within total, with nextOffset
 * and hasMore telling whether another page follows.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * savedAt and nextOffset default to null, so input may leave those keys out; every other field
 * must be present when decoding.
 */
@Serializable
data class TrainingDraftPage(
    @SerialName("task_id") val taskId: String,
    @SerialName("paper_snapshot_id") val paperSnapshotId: String,
    @SerialName("draft_revision") val draftRevision: Int,
    @Serializable(with = TrainingInstantSerializer::class)
    @SerialName("saved_at") val savedAt: Instant? = null,
    @SerialName("last_question_order") val lastQuestionOrder: Int,
    @SerialName("answered_count") val answeredCount: Int,
    @SerialName("answered_question_orders") val answeredQuestionOrders: List<Int>,
    @SerialName("total") val total: Int,
    @SerialName("offset") val offset: Int,
    @SerialName("next_offset") val nextOffset: Int? = null,
    @SerialName("has_more") val hasMore: Boolean,
    @SerialName("items") val items: List<TrainingDraftItem>
)
