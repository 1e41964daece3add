package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 包含文件ID的项
 */
@Serializable
data class MultiTravelCloudFileItem(
    @SerialName("file_id") val fileId: Int
)
