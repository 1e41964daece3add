/*
 * Calls loadMore on the view model when this effect enters composition.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel

@Composable
private fun trainingCenterLoadMoreEffect(viewModel: TrainingCenterViewModel) {
    // The Unit key means recomposition does not relaunch it.
    LaunchedEffect(Unit) {
        viewModel.loadMore()
    }
}
