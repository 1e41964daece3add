package com.dalnovik.follow.utils.cloud

/**
 *  描述: 上传完成事件
 */
data class UploadCompletedEvent(
    val taskId: String,
    val parentFolderId: Int,
    val fileName: String,
    val fileUrl: String,
)
