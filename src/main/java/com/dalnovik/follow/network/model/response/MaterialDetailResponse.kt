package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取素材详情响应数据
 */
@Serializable
data class MaterialDetailResponse(
    val id: Int,
    val name: String?,
    val type: String?,
    @SerialName("oss_url") val ossUrl: String?,
    @SerialName("cover_url") val coverUrl: String?,
    @SerialName("cover_size") val coverSize: Int?,
    val description: String?,
    @SerialName("scenic_spot_id") val scenicSpotId: Int?,
    @SerialName("scenic_area_id") val scenicAreaId: Int?,
    @SerialName("material_tag") val materialTag: List<MaterialDetailTag>?,
    @SerialName("uploader_id") val uploaderId: Int?,
    val status: Int,
    @SerialName("likes_count") val likesCount: Int = 0,
    @SerialName("download_count") val downloadCount: Int = 0,
    @SerialName("collect_count") val collectCount: Int = 0,
    @SerialName("is_recommended") val isRecommended: Boolean = false,
    @SerialName("created_at") val createdAt: String?,
    @SerialName("updated_at") val updatedAt: String?,
    @SerialName("deleted_at") val deletedAt: String?,
    @SerialName("listing_status") val listingStatus: Int,
    @SerialName("review_notes") val reviewNotes: String?,
    @SerialName("review_time") val reviewTime: String?,
    @SerialName("reviewer_id") val reviewerId: Int?,
    val reviewer: String?,
    @SerialName("province_id") val provinceId: Int?,
    @SerialName("city_id") val cityId: Int?,
    @SerialName("share_count") val shareCount: Int = 0,
    @SerialName("is_web") val isWeb: Int = 0,
    @SerialName("is_mini") val isMini: Int = 0,
    @SerialName("uploader_name") val uploaderName: String?,
    @SerialName("uploader_avatar") val uploaderAvatar: String?,
    @SerialName("uploader_description") val uploaderDescription: String?,
    @SerialName("platform_certification") val platformCertification: Boolean = false,
    @SerialName("scenic_certification") val scenicCertification: Boolean = false,
    @SerialName("media_list") val mediaList: List<MaterialDetailMediaItem>?,
)
