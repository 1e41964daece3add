package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail
import com.dalnovik.follow.ui.training.data.TrainingReviewItem

/**
 * 训练结果页需要的完整 UI 状态。
 */
data class TrainingResultState(
    val detail: TrainingAttemptDetail? = null,
    val reviews: List<TrainingReviewItem> = emptyList(),
    val loading: Boolean = false,
    val loadingReviews: Boolean = false,
    val showsReviews: Boolean = false,
    val hasLoadedReviews: Boolean = false,
    val hasMoreReviews: Boolean = false,
    val error: String? = null,
    val reviewError: String? = null,
    val unavailable: Boolean = false,
)
