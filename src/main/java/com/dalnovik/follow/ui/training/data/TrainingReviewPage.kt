/*
 * Holds one page of an attempt's review items, plus the paging state.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "next_cursor" decodes as null, but "has_more" has no default, so it must be present.
 */
@Serializable
public data class TrainingReviewPage(
    @SerialName("attempt_id")
    public val attemptId: String,
    @SerialName("items")
    public val items: List<TrainingReviewItem>,
    @SerialName("next_cursor")
    public val nextCursor: String? = null,
    @SerialName("has_more")
    public val hasMore: Boolean,
)
