/*
 * Calls load(false) on the view model once, 300 ms after this effect first enters composition.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import kotlinx.coroutines.delay

@Composable
private fun trainingCenterInitialLoadEffect(viewModel: TrainingCenterViewModel) {
    LaunchedEffect(Unit) {
        // Leaving composition during this pause cancels the coroutine, so load is never called.
        delay(300)
        viewModel.load(false)
    }
}
