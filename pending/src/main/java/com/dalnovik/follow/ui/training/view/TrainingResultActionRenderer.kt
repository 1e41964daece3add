/*
 * Wraps the result screen's primary and secondary action composables in lambdas that capture their
 * arguments, so callers can hand them on as composable slot content.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.training.data.TrainingAttemptDetail

/**
 * Forwards all five arguments unchanged, in the same order.
 */
internal fun trainingResultPrimaryActions(
    detail: TrainingAttemptDetail,
    enabled: Boolean,
    onRetry: () -> Unit,
    onContinue: () -> Unit,
    showHint: Boolean,
): @Composable () -> Unit = {
    TrainingResultPrimaryActions(detail, enabled, onRetry, onContinue, showHint)
}

/**
 * Same forwarding as the primary builder, for the secondary actions.
 */
internal fun trainingResultSecondaryActions(
    detail: TrainingAttemptDetail,
    enabled: Boolean,
    onRetry: () -> Unit,
    onContinue: () -> Unit,
    showHint: Boolean,
): @Composable () -> Unit = {
    TrainingResultSecondaryActions(detail, enabled, onRetry, onContinue, showHint)
}
