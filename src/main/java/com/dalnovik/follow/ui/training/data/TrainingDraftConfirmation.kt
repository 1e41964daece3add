/*
 * Holds a saved draft's revision, save time and answered count, under snake_case JSON keys.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * savedAt is routed through TrainingInstantSerializer because kotlinx.serialization has no
 * built-in serializer for java.time.Instant.
 */
@Serializable
data class TrainingDraftConfirmation(
    @SerialName("draft_revision") val draftRevision: Int,
    @SerialName("saved_at") @Serializable(with = TrainingInstantSerializer::class) val savedAt: Instant,
    @SerialName("answered_count") val answeredCount: Int,
)
