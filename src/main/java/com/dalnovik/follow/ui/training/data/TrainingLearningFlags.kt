/*
 * Carries learning progress and permission flags for a training, decoded from snake_case JSON.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if any key other than block_reason is missing, while a missing block_reason
 * becomes null through its default.
 */
@Serializable
data class TrainingLearningFlags(
    @SerialName("progress_percent") val progressPercent: Int,
    @SerialName("reading_completed") val readingCompleted: Boolean,
    @SerialName("has_draft") val hasDraft: Boolean,
    @SerialName("can_view_course") val canViewCourse: Boolean,
    @SerialName("can_study") val canStudy: Boolean,
    @SerialName("can_start_exam") val canStartExam: Boolean,
    @SerialName("block_reason") val blockReason: String? = null,
)
