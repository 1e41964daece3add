package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

// Click handler that starts [action] undispatched, so it runs up to its first suspension at once.
internal fun launchOnModel(
    scope: CoroutineScope,
    model: TrainingResultViewModel,
    action: suspend TrainingResultViewModel.() -> Unit,
): () -> Unit = {
    scope.launch(start = CoroutineStart.UNDISPATCHED) { model.action() }
}
