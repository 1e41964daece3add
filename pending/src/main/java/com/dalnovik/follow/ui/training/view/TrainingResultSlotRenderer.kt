package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Content of the trailing hint item of the result list.
internal fun trainingResultHintContent(showHint: Boolean): @Composable LazyItemScope.() -> Unit = {
    TrainingResultHint(showHint)
}
