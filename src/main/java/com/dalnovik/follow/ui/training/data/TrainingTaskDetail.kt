/*
 * Holds one training task's details, which TrainingTaskDetailSerializer encodes and decodes in
 * place of a generated serializer; scoring may be null.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable(with = TrainingTaskDetailSerializer::class)
data class TrainingTaskDetail(
    val summary: TrainingTaskSummary,
    val requiredReadingSeconds: Int,
    val readingRule: String,
    val scoring: String?,
    val serverTime: Instant,
)
