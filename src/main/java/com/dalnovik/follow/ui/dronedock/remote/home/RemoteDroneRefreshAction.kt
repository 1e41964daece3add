package com.dalnovik.follow.ui.dronedock.remote.home

/** Suspend action that refreshes the home model. */
private class RemoteDroneRefreshAction(private val model: RemoteDroneHomeViewModel) {
    /**
     * Exceptions from refresh reach the caller, since nothing here catches them.
     */
    suspend operator fun invoke() {
        model.refresh()
    }
}
