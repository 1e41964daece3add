package com.dalnovik.follow.ui.sample.viewmodel

import android.net.Uri

/**
 * 上传媒体项数据类
 */
data class UploadedMediaItem(
    val uri: Uri,                    // 本地URI
    val localPath: String,           // 本地路径
    val originalName: String,        // 原始文件名
    val size: Long,                  // 文件大小
    val width: Int,                  // 宽度
    val height: Int,                 // 高度
    val ossUrl: String = "",         // OSS URL
    val isUploading: Boolean = false, // 是否正在上传
    val uploadProgress: Int = 0      // 上传进度
)
