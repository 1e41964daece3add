package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// 重命名文件夹请求
@Serializable
data class CloudFolderModifyRequest(
    @SerialName("id") val fileId: Int,
    val name: String
)
