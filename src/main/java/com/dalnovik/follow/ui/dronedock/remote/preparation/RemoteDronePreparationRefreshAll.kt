/*
 * Launches project loading and plane loading concurrently in the receiver scope, without waiting
 * for either.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.refreshAll(model: RemoteDronePreparationViewModel) {
    launch { model.loadProject() }
    launch { model.refreshPlanes() }
}
