/*
 * One camera photo for the grid: name, capture time, thumbnail state and album membership.
 */
package com.dalnovik.follow.ui.travelalbum.view

data class CameraHistoryPhotoUiModel(
    val id: String,
    val fileName: String,
    val capturedAtMillis: Long,
    val thumbnailModel: Any?,
    val isThumbnailLoading: Boolean,
    val isInCurrentAlbum: Boolean,
)
