/*
 * Suspends the caller while the view model loads per-question reviews, adding nothing else.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel

/** 结果页逐题解析加载协调器。 */
class TrainingResultReviewLoad(
    private val viewModel: TrainingResultViewModel,
) {
    suspend fun loadReviews() {
        viewModel.loadReviews()
    }
}
