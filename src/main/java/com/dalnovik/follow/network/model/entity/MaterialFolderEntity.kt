package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 素材文件夹
 */
@Serializable
data class MaterialFolderEntity(
    val id: Int = 0,
    val name: String = "",
    /** 封面文件id */
    @SerialName("cover_file_id")
    val coverFileId: Int? = null,

    /** 视频数 */
    @SerialName("count_video")
    val countVideo: Int = 0,

    /** 图片数 */
    @SerialName("count_image")
    val countImage: Int = 0,

    /** 封面文件 */
    @SerialName("cover")
    val coverFile: MaterialFileEntity? = null,

    @SerialName("created_at")
    val createTime: String = "",

    /** 备注 */
    val remark: String = "",

    /** 云端文件数量 */
    val cloud_file_count: Int = 0,
    /** 云端图片数量 */
    val cloud_image_count: Int = 0,
    /** 云端视频数量 */
    val cloud_video_count: Int = 0,
)
