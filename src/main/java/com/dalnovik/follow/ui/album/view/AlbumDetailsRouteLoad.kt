/*
 * Asks the view model for album details only while hasLoaded is false, then sets the flag so later
 * calls with the same state do nothing.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.album.viewmodel.AlbumDetailsViewModel

fun loadAlbumDetailsOnce(viewModel: AlbumDetailsViewModel, hasLoaded: MutableState<Boolean>) {
    if (!hasLoaded.value) {
        viewModel.getAlbumDetails()
        hasLoaded.value = true
    }
}
