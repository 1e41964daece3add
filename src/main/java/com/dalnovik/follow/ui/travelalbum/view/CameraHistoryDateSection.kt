/*
 * Groups camera-history photos under one id and a display title.
 */
package com.dalnovik.follow.ui.travelalbum.view

data class CameraHistoryDateSection(
    val id: String,
    val title: String,
    val photos: List<CameraHistoryPhotoUiModel>,
)
