package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 创建网盘文件记录请求体
 */
@Serializable
data class CloudFileUploadRequest(
    @SerialName("parent_folder_id")
    val parentFolderId: Int,
    @SerialName("file_url")
    val fileUrl: String,
    @SerialName("file_name")
    val fileName: String,
)
