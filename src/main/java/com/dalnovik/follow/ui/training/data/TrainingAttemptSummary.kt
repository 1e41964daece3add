/*
 * Holds one submitted training attempt as decoded from snake_case JSON: the ids of its task,
 * course snapshot and paper snapshot, plus its score and outcome.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field is computed here: scoreHundredths, passScore and passed are each read as given, and
 * submittedAt decodes through TrainingInstantSerializer.
 */
@Serializable
data class TrainingAttemptSummary(
    @SerialName("attempt_id")
    val id: String,
    @SerialName("task_id")
    val taskId: String,
    @SerialName("task_title")
    val taskTitle: String,
    @SerialName("course_snapshot_id")
    val courseSnapshotId: String,
    @SerialName("course_title")
    val courseTitle: String,
    @SerialName("paper_snapshot_id")
    val paperSnapshotId: String,
    @SerialName("submitted_at")
    @Serializable(with = TrainingInstantSerializer::class)
    val submittedAt: Instant,
    @SerialName("score_hundredths")
    val scoreHundredths: Int,
    @SerialName("correct_count")
    val correctCount: Int,
    @SerialName("question_count")
    val questionCount: Int,
    @SerialName("pass_score")
    val passScore: Int,
    @SerialName("passed")
    val passed: Boolean,
    @SerialName("review_available")
    val reviewAvailable: Boolean,
)
