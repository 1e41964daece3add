package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 检查是否可以上传到云端的响应
 */
@Serializable
data class CheckCloudUploadResponse(
    @SerialName("can_upload")
    val canUpload: Boolean,
    val reason: String
)
