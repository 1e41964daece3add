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
    // Keyed on the State holder, so the check runs once per holder; a later change of unavailable
    // does not rerun it.
    LaunchedEffect(state) {
        if (state.value.unavailable) {
            onUnavailable()
        }
    }
}
