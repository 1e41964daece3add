package com.dalnovik.follow.ui.material.viewmodel

import android.net.Uri

/**
 * The defaults describe a not-yet-uploaded item, with an empty ossUrl and zero progress.
 */
data class UploadedMediaItem(
    val uri: Uri,          // 原始 Uri
    val localPath: String, // 上传前的本地路径
    val originalName: String, // 原始文件名
    val size: Long,        // 文件大小 (字节)
    val width: Int,        // 宽
    val height: Int,       // 高
    val ossUrl: String = "", // 上传成功后的 OSS 地址
    val isUploading: Boolean = false,
    val uploadProgress: Int = 0
)
