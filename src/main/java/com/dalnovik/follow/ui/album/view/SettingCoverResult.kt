package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.album.viewmodel.AlbumPreviewViewModel.Companion.KEY_OUT_SETTING_COVER_FILE_ID

/**
 * Reads the file id a preview returned to this screen's back-stack entry under
 * KEY_OUT_SETTING_COVER_FILE_ID, once, and hands it to [onCover].
 */
@Composable
fun SettingCoverResult(onCover: (Int) -> Unit) {
    val handle = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.savedStateHandle ?: return
    val fileId by handle.getStateFlow<Int?>(KEY_OUT_SETTING_COVER_FILE_ID, null).collectAsState()
    LaunchedEffect(fileId) {
        fileId?.let { handle.remove<Int>(KEY_OUT_SETTING_COVER_FILE_ID); onCover(it) }
    }
}
