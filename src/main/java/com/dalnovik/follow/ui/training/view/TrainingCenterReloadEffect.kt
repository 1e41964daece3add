/*
 * Calls load with its default arguments when this effect enters composition.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel

@Composable
private fun trainingCenterReloadEffect(viewModel: TrainingCenterViewModel) {
    // A constant key keeps recompositions from calling load again.
    LaunchedEffect(Unit) {
        viewModel.load()
    }
}
