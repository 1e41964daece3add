/*
 * Turns a value read from the back stack entry into a flow with snapshotFlow, and reloads the
 * albums each time the collector sees a trigger value. collect suspends until its coroutine is
 * cancelled, so the caller must run this in a scope tied to the screen.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel
import com.dalnovik.follow.ui.wildreport.navigation.WildReportNavigationKtLambda11
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun travelAlbumEntryRouteRefresh(
    viewModel: TravelAlbumEntryViewModel,
    backStackEntry: NavBackStackEntry,
) {
    snapshotFlow(WildReportNavigationKtLambda11(backStackEntry, 3))
        .collect(TravelAlbumEntryRefreshCollector(viewModel, backStackEntry, 0))
}

// Reloads the albums when a saved-state flag arrives; classId selects which key is watched.
class TravelAlbumEntryRefreshCollector(
    val viewModel: TravelAlbumEntryViewModel,
    val backStackEntry: NavBackStackEntry,
    val classId: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> if ((value as Boolean?) == true) {
                viewModel.loadAlbums()
                // The key is removed after loading so the same true value cannot cause another
                // reload. Null or false does nothing.
                backStackEntry.savedStateHandle.remove<Boolean>("refresh")
            }
            else -> if ((value as Int?) != null) {
                viewModel.loadAlbums()
                backStackEntry.savedStateHandle.remove<Int>("deletedAlbumId")
            }
        }
    }
}
