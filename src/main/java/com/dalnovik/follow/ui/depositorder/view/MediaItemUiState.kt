package com.dalnovik.follow.ui.depositorder.view

/**
 * 媒体项（图片或视频）
 */
data class MediaItemUiState(
    val url: String,
    val isVideo: Boolean
)
