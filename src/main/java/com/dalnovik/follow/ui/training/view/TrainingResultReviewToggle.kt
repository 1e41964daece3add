/*
 * Forwards a toggle request to the view model's review switch, suspending until it returns.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel

/** 结果页逐题解析切换协调器。 */
class TrainingResultReviewToggle(
    private val viewModel: TrainingResultViewModel,
) {
    suspend fun toggle() {
        viewModel.toggleReviews()
    }
}
