/*
 * Suspends the caller while the view model's load runs, doing nothing else.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel

/** 结果页初始加载协调器。 */
class TrainingResultInitialLoad(
    private val viewModel: TrainingResultViewModel,
) {
    suspend fun loadInitial() {
        viewModel.load()
    }
}
