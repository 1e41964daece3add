/*
 * Starts a deregistration check only when coordinator.mutable is still null and the user is logged
 * in. It pauses business, stores the access result for the current identity, then verifies with
 * false.
 */
package com.dalnovik.follow.ui.deregistration

import com.dalnovik.follow.datastore.AppState

internal fun checkDeregistrationStatus(coordinator: DeregistrationCoordinator) {
    if (coordinator.mutable.value != null || !(coordinator.appState as AppState).isLoggedIn.value) return
    // Without a current identity the function returns before pausing, so nothing changes.
    val identity = coordinator.factory.currentIdentity() ?: return
    coordinator.appState.pauseBusinessForDeregistration()
    // Once this is set, a repeated call returns at the first check.
    coordinator.mutable.value = coordinator.factory.access(identity)
    coordinator.verify(false)
}
