/*
 * Forwards every lifecycle state of a back stack entry to a route collector built from the view
 * model and entry.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel

/**
 * 订阅返回栈条目的状态流，交给路由收集器处理。
 */
private class TravelAlbumEntryRouteEffect(
    private val backStackEntry: NavBackStackEntry,
    private val viewModel: TravelAlbumEntryViewModel,
) {
    // 路由收集；状态流 + collector
    suspend fun collectNavigation() {
        // A StateFlow never completes, so this suspends until the calling coroutine is cancelled.
        backStackEntry.lifecycle.currentStateFlow
            .collect(TravelAlbumEntryRouteCollector(viewModel, backStackEntry, 1))
    }
}
