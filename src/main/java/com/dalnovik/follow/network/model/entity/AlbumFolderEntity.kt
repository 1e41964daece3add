package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 相册文件夹实体
 */
@Serializable
data class AlbumFolderEntity(
    val id: Int = 0,
    val name: String = "",
    @SerialName("cover_file_id") val coverFileId: Int? = null,
    @SerialName("count_video") val countVideo: Int = 0,
    @SerialName("count_image") val countImage: Int = 0,
    @SerialName("cover") val coverFile: AlbumFileEntity? = null,
    @SerialName("created_at") val createTime: String = "",
    val remark: String = "",
    // 云端文件统计
    val cloud_file_count: Int = 0,
    val cloud_image_count: Int = 0,
    val cloud_video_count: Int = 0,
)
