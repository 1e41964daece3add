/*
 * Runs a finalizing flush and gives up silently after 15 seconds.
 */
package com.dalnovik.follow.ui.training.viewmodel

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun TrainingReadingViewModel.flushWithTimeout() {
    withTimeoutOrNull(15_000L) { flush(finalize = true) }
}
