package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 上传素材请求
 */
@Serializable
data class UploadMaterialRequest(
    @SerialName("name")         val name: String,
    @SerialName("type")         val type: String,
    @SerialName("media_type")   val mediaType: String,
    @SerialName("media_list")   val mediaList: List<MediaItem>,
    @SerialName("cover_url")    val coverUrl: String,
    @SerialName("cover_size")   val coverSize: String,
    @SerialName("scenic_spot_id") val scenicSpotId: Long,
    @SerialName("description")  val description: String = "",
    @SerialName("material_tag") val materialTag: String,
    @SerialName("project_id")   val projectId: Int? = null,
)
