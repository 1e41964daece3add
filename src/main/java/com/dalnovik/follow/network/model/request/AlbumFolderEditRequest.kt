package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 相册管理文件夹编辑请求
 */
@Serializable
data class AlbumFolderEditRequest(

    /**
     * 文件夹标识
     */
    @SerialName("id")
    var folderId: Int,

    /**
     * 文件id(背景封面)
     */
    @SerialName("cover_file_id")
    var coverFileId: Int? = null,

    /**
     * 文件夹名称
     */
    var name: String? = null,

    /**
     * 备注信息
     */
    var remark: String? = null,

)
