package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 保活文件数据类。
 * @property url 文件链接地址。
 * @property type 文件类型。
 * @property coverImg 封面图片地址。
 * @property id 文件ID。
 * @property size 文件大小。
 */
@Serializable
data class AliveAlbumFileEntity(
    val url: String,
    val type: Int,
    val size: Long,
    @SerialName("cover_img") val coverImg: String?,
    val id: Int = 0
)
