package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 一次上传多个宣传素材到一个打卡点 */
@Serializable
data class PromoPageUploadMaterialsRequest(
    @SerialName("scenic_id") val scenicId: Long,
    @SerialName("point_id") val pointId: Long,
    @SerialName("material_list") val materialList: List<PromoPageUploadMaterialItem>,
)

/** 已传到 OSS 的一个素材；media_type 1 图片，2 视频 */
@Serializable
data class PromoPageUploadMaterialItem(
    @SerialName("media_url") val mediaUrl: String,
    @SerialName("media_type") val mediaType: Int,
    @SerialName("cover_url") val coverUrl: String? = null,
    @SerialName("media_version") val mediaVersion: String? = null,
    @SerialName("file_size") val fileSize: Long = 0,
    @SerialName("duration_ms") val durationMs: Long = 0,
    val width: Int = 0,
    val height: Int = 0,
    @SerialName("sort_order") val sortOrder: Int = 0,
)
