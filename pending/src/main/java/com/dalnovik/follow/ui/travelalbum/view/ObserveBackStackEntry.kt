/*
 * Watches the back stack entry's saved state for a media path, uploads a non-empty one through the
 * view model, then clears the path and video flag so each result is handled once.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavBackStackEntry
import com.dalnovik.follow.ui.travelalbum.viewmodel.TravelAlbumDetailViewModel

/**
 * 观察返回栈条目变化
 */
suspend fun observeBackStackEntry(
    navBackStackEntry: NavBackStackEntry,
    viewModel: TravelAlbumDetailViewModel
) {
    snapshotFlow {
        navBackStackEntry.savedStateHandle.contains(CameraResources.Defaults.MEDIA_PATH)
    }.collect { hasMediaPath ->
        if (hasMediaPath) {
            val mediaPath = navBackStackEntry.savedStateHandle.get<String>(CameraResources.Defaults.MEDIA_PATH)

            if (!mediaPath.isNullOrEmpty()) {
                viewModel.uploadFileToCloud(mediaPath)
            }

            // Both keys are cleared even when the path is null or empty, which discards an
            // unusable result.
            navBackStackEntry.savedStateHandle.remove<String>(CameraResources.Defaults.MEDIA_PATH)
            navBackStackEntry.savedStateHandle.remove<Boolean>(CameraResources.Defaults.IS_VIDEO)
        }
    }
}
