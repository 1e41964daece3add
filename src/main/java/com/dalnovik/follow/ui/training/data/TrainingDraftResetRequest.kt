/*
 * Carries a request that identifies a draft reset by request, paper snapshot and base revision,
 * sent with snake_case keys.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so each is required when decoding.
 */
@Serializable
data class TrainingDraftResetRequest(
    @SerialName("request_id") val requestId: String,
    @SerialName("paper_snapshot_id") val paperSnapshotId: String,
    @SerialName("base_revision") val baseRevision: Int
)
