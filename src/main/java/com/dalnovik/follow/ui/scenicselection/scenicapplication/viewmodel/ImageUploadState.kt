/*
 * Holds one picked image's upload status: its preview URI, upload flags and progress, the URL
 * returned by the server, the local path and any error.
 */
package com.dalnovik.follow.ui.scenicselection.scenicapplication.viewmodel

import android.net.Uri

/**
 * The two-argument constructor starts an image as not uploading and not uploaded, at progress 0,
 * with no error.
 */
data class ImageUploadState(
    val uri: Uri, // 原始 URI（用于预览，如 content:// 或 /storage/...）
    val isUploading: Boolean, // 是否正在上传
    val isUploaded: Boolean, // 是否已上传完成
    val uploadProgress: Int, // 上传进度 0-100
    val uploadedUrl: String, // 服务器返回的 URL（用于后端请求）
    val localPath: String, // ✅ 认领申请用的下载的本地绝对路径
    val errorMessage: String?, // 错误信息
){
    // 这个构造函数接受两个参数，其他字段使用默认值
    constructor(uri: Uri, localPath: String) : this(
        uri = uri,
        isUploading = false,
        isUploaded = false,
        uploadProgress = 0,
        uploadedUrl = "",
        localPath = localPath,
        errorMessage = null
    )
}
