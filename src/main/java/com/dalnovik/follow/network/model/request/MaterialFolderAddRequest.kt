package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @Description 素材文件夹新增请求体
 */
@Serializable
data class MaterialFolderAddRequest(
    @SerialName("scenic_id")
    var scenicId: String = "",

    var name: String = "",

    var remark: String = "",

    @SerialName("cloud_folder_type")
    var cloudFolderType: Int = 2,
)
