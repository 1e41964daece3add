package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @Description 素材文件夹编辑请求体
 */
@Serializable
data class MaterialFolderEditRequest(
    @SerialName("id")
    var folderId: Int,

    @SerialName("cover_file_id")
    var coverFileId: Int? = null,

    var name: String? = null,

    var remark: String? = null
)
