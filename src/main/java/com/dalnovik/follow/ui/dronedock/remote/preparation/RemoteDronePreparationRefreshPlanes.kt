/*
 * Suspending wrapper that delegates directly to the view model's refreshPlanes.
 */
package com.dalnovik.follow.ui.dronedock.remote.preparation

/** 刷新飞机列表；由 [refreshAll] 并发启动 */
internal suspend fun RemoteDronePreparationViewModel.refreshPlanesJob() {
    refreshPlanes()
}
