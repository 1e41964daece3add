package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterState

@Composable
private fun trainingCenterUnavailableEffect(
    onUnavailable: () -> Unit,
    state: State<TrainingCenterState>,
) {
    // Keyed on the unavailable flag, so the check runs again whenever
    // unavailable changes.
    LaunchedEffect(state.value.unavailable) {
        if (state.value.unavailable) {
            onUnavailable()
        }
    }
}
