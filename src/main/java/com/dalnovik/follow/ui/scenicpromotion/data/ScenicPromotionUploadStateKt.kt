package com.dalnovik.follow.ui.scenicpromotion.data

/** Upload progress of the spot settings page: file [current] of [total], [progress] percent. */
data class ScenicPromotionUploadState(
    val isUploading: Boolean = false,
    val current: Int = 0,
    val total: Int = 0,
    val progress: Int = 0,
    val isSuccess: Boolean = false,
)
