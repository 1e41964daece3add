/*
 * Holds a serializable summary of one training task, combining task and learner status, timing,
 * course and paper snapshot references, counts and learning flags.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case JSON keys map onto the properties through SerialName. Properties that default to null
 * may be absent from the input, while the others are required. Both instants go through
 * TrainingInstantSerializer rather than a built-in serializer.
 */
@Serializable
data class TrainingTaskSummary(
    @SerialName("task_id") val id: String,
    val title: String,
    @SerialName("publisher_name") val publisherName: String? = null,
    val mode: TrainingMode,
    @SerialName("task_status") val taskStatus: TrainingTaskStatus,
    @SerialName("learner_status") val learnerStatus: TrainingLearnerStatus,
    @SerialName("start_at") @Serializable(with = TrainingInstantSerializer::class) val startAt: Instant? = null,
    @SerialName("end_at") @Serializable(with = TrainingInstantSerializer::class) val endAt: Instant? = null,
    @SerialName("course_snapshot_id") val courseSnapshotId: String,
    @SerialName("course_title") val courseTitle: String,
    @SerialName("paper_snapshot_id") val paperSnapshotId: String? = null,
    @SerialName("section_count") val sectionCount: Int,
    @SerialName("question_count") val questionCount: Int,
    @SerialName("pass_score") val passScore: Int? = null,
    val learning: TrainingLearningFlags,
)
