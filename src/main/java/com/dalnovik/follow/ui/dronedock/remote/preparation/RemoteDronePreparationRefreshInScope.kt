/*
 * Suspends until both refreshes finish, because coroutineScope awaits its launched children.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import kotlinx.coroutines.coroutineScope

internal suspend fun RemoteDronePreparationViewModel.refreshInScope() {
    coroutineScope { refreshAll(this@refreshInScope) }
}
