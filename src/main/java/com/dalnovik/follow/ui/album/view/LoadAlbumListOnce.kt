/*
 * Requests the album list with the argument true at most once, using hasLoaded as a guard flag
 * that is set after the request.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.album.viewmodel.AlbumListViewModel

fun loadAlbumListOnce(viewModel: AlbumListViewModel, hasLoaded: MutableState<Boolean>) {
    if (!hasLoaded.value) {
        viewModel.getAlbumList(true)
        hasLoaded.value = true
    }
}
