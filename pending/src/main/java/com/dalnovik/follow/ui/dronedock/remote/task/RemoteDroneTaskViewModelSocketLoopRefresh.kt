/*
 * Waits for the pending read, then refreshes only if the same seed instance, visibility and
 * generation still hold and access isn't denied.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

private suspend fun RemoteDroneTaskViewModel.socketLoopRefresh(
    seed: RemoteDroneTaskViewModel.HttpSnapshotSeed,
    current: Int,
) {
    reading?.join()
    if (httpSnapshotSeed === seed && visible && generation == current && !state.value.denied) refresh()
}
