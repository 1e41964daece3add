/*
 * Reloads the result each time the lifecycle enters RESUMED, suspending until it is destroyed.
 */
package com.dalnovik.follow.ui.training.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel

import kotlinx.coroutines.awaitCancellation

/** 结果页生命周期数据收集器。 */
class TrainingResultLifecycleCollector(
    private val lifecycle: Lifecycle,
    private val viewModel: TrainingResultViewModel,
) {
    suspend fun collect() {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.load()
            // Holds the block open until leaving RESUMED cancels it, so the next resume reloads
            // again.
            awaitCancellation()
        }
    }
}
