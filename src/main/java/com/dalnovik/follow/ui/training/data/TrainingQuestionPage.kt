/*
 * Holds one page of training question items for a paper snapshot, with paging fields read from
 * snake_case JSON keys.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * nextOffset defaults to null when the key is absent.
 */
@Serializable
data class TrainingQuestionPage(
    @SerialName("paper_snapshot_id") val paperSnapshotId: String,
    val total: Int,
    val offset: Int,
    @SerialName("next_offset") val nextOffset: Int? = null,
    @SerialName("has_more") val hasMore: Boolean,
    val items: List<TrainingQuestionItem>,
)
