package com.dalnovik.follow.ui.travelalbum.view

import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumEntryViewModel

/** Reloads the albums when a page returns with the "refresh" flag set; the flag is then removed. */
internal suspend fun loadAlbumsOnEntry(backStackEntry: NavBackStackEntry, model: TravelAlbumEntryViewModel) {
    backStackEntry.savedStateHandle.getStateFlow<Boolean?>("refresh", null).collect { refresh ->
        if (refresh == true) {
            model.loadAlbums()
            backStackEntry.savedStateHandle.remove<Boolean>("refresh")
        }
    }
}

/** Reloads the albums when the detail page reports a deleted album, then drops the report. */
internal suspend fun observeRouteEvents(backStackEntry: NavBackStackEntry, model: TravelAlbumEntryViewModel) {
    backStackEntry.savedStateHandle.getStateFlow<Int?>("deletedAlbumId", null).collect { deletedAlbumId ->
        if (deletedAlbumId != null) {
            model.loadAlbums()
            backStackEntry.savedStateHandle.remove<Int>("deletedAlbumId")
        }
    }
}
