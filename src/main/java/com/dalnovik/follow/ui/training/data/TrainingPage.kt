/*
 * Holds the generic cursor page wrapper that paged training responses share, plus aliases that
 * give preview types their own names.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A cursor page of tasks, attempts or attachments. */
@Serializable
data class TrainingPage<T>(
    val items: List<T>,
    @SerialName("next_cursor") val nextCursor: String? = null,
    @SerialName("has_more") val hasMore: Boolean,
    @SerialName("server_time") @Serializable(with = TrainingInstantSerializer::class) val serverTime: Instant? = null,
)

/**
 * This is the same type as the task summary, and the alias adds no fields.
 */
typealias TrainingTaskPreview = TrainingTaskSummary

typealias TrainingRecordPreview = TrainingAttemptSummary

typealias TrainingReadingAttachment = TrainingAttachmentInfo
