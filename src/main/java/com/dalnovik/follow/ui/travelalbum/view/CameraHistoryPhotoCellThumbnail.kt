/*
 * Requests a thumbnail only when the photo has none and none is already loading, which avoids
 * duplicate requests.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.runtime.State

suspend fun loadThumbnailIfMissing(
    photo: CameraHistoryPhotoUiModel,
    latestRequestThumbnail: State<() -> Unit>,
) {
    if (photo.thumbnailModel == null && !photo.isThumbnailLoading) {
        latestRequestThumbnail.value()
    }
}
