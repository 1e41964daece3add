/*
 * Suspends until the given home view model's loadMore call returns.
 */
package com.dalnovik.follow.ui.dronedock.remote.home

internal suspend fun loadMoreOrders(model: RemoteDroneHomeViewModel) {
    model.loadMore()
}
