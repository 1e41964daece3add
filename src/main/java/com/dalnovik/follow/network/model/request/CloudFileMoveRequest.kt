package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 移动网盘文件 / 文件夹请求体
 */
@Serializable
data class CloudFileMoveRequest(
    @SerialName("target_folder_id")
    val targetFolderId: Int,
    val list: List<CloudFileMoveRequestItem>,
)
