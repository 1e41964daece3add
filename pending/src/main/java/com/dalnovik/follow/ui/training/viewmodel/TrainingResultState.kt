package com.dalnovik.follow.ui.training.viewmodel

import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail

/**
 * 训练结果页需要的完整 UI 状态。
 */
data class TrainingResultState(
    val detail: TrainingAttemptDetail?,
    val reviews: List<TrainingResultReviewItem>,
    val loading: Boolean,
    val loadingReviews: Boolean,
    val showsReviews: Boolean,
    val hasLoadedReviews: Boolean,
    val hasMoreReviews: Boolean,
    val error: String?,
    val reviewError: String?,
    val unavailable: Boolean,
)
