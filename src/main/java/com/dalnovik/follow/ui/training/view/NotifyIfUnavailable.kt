/*
 * Calls onUnavailable once when the current state is unavailable; otherwise does nothing.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState

suspend fun notifyIfUnavailable(
    state: State<TrainingReadingState>,
    onUnavailable: () -> Unit,
) {
    if (state.value.unavailable) {
        onUnavailable()
    }
}
