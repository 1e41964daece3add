package com.dalnovik.follow.ui.punchpoint.viewmodel

import android.net.Uri

/**
 * 图片上传状态
 */
data class ImageUploadState(
    val uri: Uri,
    val isUploading: Boolean = false,
    val isUploaded: Boolean = false,
    val uploadProgress: Int = 0,
    val uploadedUrl: String = "",
    val localPath: String,
    val errorMessage: String? = null,
)
