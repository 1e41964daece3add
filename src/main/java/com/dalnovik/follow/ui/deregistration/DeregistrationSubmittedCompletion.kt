/*
 * Finishes a submitted route only when the receipt is null, by clearing the submitted state and
 * then running completeSubmitted.
 */
package com.dalnovik.follow.ui.deregistration

import kotlinx.coroutines.launch

internal fun completeSubmittedRoute(
    receipt: DeregistrationSubmissionReceipt?,
    coordinator: DeregistrationCoordinator,
) {
    if (receipt != null) return
    coordinator.mutableSubmitted.value = null
    // Clearing happens synchronously, so completeSubmitted runs after the value is already null.
    coordinator.scope.launch { coordinator.completeSubmitted() }
}
