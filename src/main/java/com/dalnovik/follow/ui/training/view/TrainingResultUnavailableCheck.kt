/*
 * Reads the current result state once and invokes the callback only if that snapshot is flagged
 * unavailable.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.State

import com.dalnovik.follow.ui.training.viewmodel.TrainingResultState

/** 结果不可用时调用 onUnavailable。 */
class TrainingResultUnavailableCheck(
    private val onUnavailable: () -> Unit,
    private val state: State<TrainingResultState>,
) {
    suspend fun check() {
        if (state.value.unavailable) onUnavailable()
    }
}
