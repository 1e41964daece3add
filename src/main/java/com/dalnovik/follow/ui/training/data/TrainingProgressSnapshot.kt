/*
 * Holds one training task's reading progress and the learner's permitted actions, as read by
 * kotlinx.serialization, with each property mapped to a snake_case key and both timestamps handled
 * by TrainingInstantSerializer.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only completedAt and blockReason have defaults, so only their keys may be left out of the input;
 * every other key, including server_time, must be present or decoding fails.
 */
@Serializable
data class TrainingProgressSnapshot(
    @SerialName("task_id") val taskId: String,
    @SerialName("reading_seconds") val readingSeconds: Int,
    @SerialName("required_reading_seconds") val requiredReadingSeconds: Int,
    @SerialName("completed_section_count") val completedSectionCount: Int,
    @SerialName("section_count") val sectionCount: Int,
    @SerialName("progress_percent") val progressPercent: Int,
    @SerialName("reading_completed") val readingCompleted: Boolean,
    @SerialName("learner_status") val learnerStatus: TrainingLearnerStatus,
    @SerialName("completed_at")
    @Serializable(with = TrainingInstantSerializer::class)
    val completedAt: Instant? = null,
    @SerialName("has_draft") val hasDraft: Boolean,
    @SerialName("can_view_course") val canViewCourse: Boolean,
    @SerialName("can_study") val canStudy: Boolean,
    @SerialName("can_start_exam") val canStartExam: Boolean,
    @SerialName("can_retry") val canRetry: Boolean,
    @SerialName("block_reason") val blockReason: String? = null,
    @SerialName("server_time")
    @Serializable(with = TrainingInstantSerializer::class)
    val serverTime: Instant
)
