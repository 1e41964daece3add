/*
 * Reloads the project through the view model, suspending until loadProject returns.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

suspend fun refreshProject(model: RemoteDronePreparationViewModel) {
    model.loadProject()
}
