package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 拍摄记录里的一个文件；file_type 2 为视频 */
@Serializable
data class ShootHistoryFileItem(
    @SerialName("file_type") val fileType: Int = 0,
    @SerialName("file_url") val fileUrl: String = "",
    @SerialName("cover_url") val coverUrl: String = "",
)
