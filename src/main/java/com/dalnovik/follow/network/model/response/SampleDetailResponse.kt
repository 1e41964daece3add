/*
 * Describes the JSON detail record for one sample and decodes it with kotlinx.serialization into a
 * single immutable data class. The record holds the sample's own fields, counters and review data,
 * plus its uploader, its scenic spot, an attached project and a list of media items.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SampleDetailResponse(
    val id: Int,
    val name: String? = null,
    val type: Int? = null,
    @SerialName("cover_url")
    val coverUrl: String? = null,
    @SerialName("cover_size")
    val coverSize: Int? = null,
    val description: String? = null,
    @SerialName("scenic_spot_id")
    val scenicSpotId: Int? = null,
    @SerialName("scenic_area_id")
    val scenicAreaId: Int? = null,
    @SerialName("uploader_id")
    val uploaderId: Int? = null,
    val status: Int,
    @SerialName("likes_count")
    val likesCount: Int = 0,
    @SerialName("download_count")
    val downloadCount: Int = 0,
    @SerialName("collect_count")
    val collectCount: Int = 0,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    @SerialName("deleted_at")
    val deletedAt: String? = null,
    @SerialName("listing_status")
    val listingStatus: Int,
    @SerialName("review_notes")
    val reviewNotes: String? = null,
    @SerialName("review_time")
    val reviewTime: String? = null,
    @SerialName("reviewer_id")
    val reviewerId: Int? = null,
    @SerialName("province_id")
    val provinceId: Int? = null,
    @SerialName("city_id")
    val cityId: Int? = null,
    @SerialName("share_count")
    val shareCount: Int = 0,
    @SerialName("uploader_name")
    val uploaderName: String? = null,
    @SerialName("uploader_avatar")
    val uploaderAvatar: String? = null,
    @SerialName("uploader_description")
    val uploaderDescription: String? = null,
    @SerialName("platform_certification")
    val platformCertification: Boolean = false,
    @SerialName("scenic_certification")
    val scenicCertification: Boolean = false,
    @SerialName("media_list")
    val mediaList: List<MaterialDetailMediaItem>? = null,
    @SerialName("scenic_name")
    val scenicName: String? = null,
    @SerialName("scenic_cover_img")
    val scenicCoverImg: String? = null,
    @SerialName("scenic_planes_num")
    val scenicPlanesNum: Int = 0,
    @SerialName("scenic_photographer_num")
    val scenicPhotographerNum: Int = 0,
    @SerialName("project_cover")
    val projectCover: String? = null,
    @SerialName("project_name")
    val projectName: String? = null,
    @SerialName("project_price")
    val projectPrice: Double? = null,
    @SerialName("project_price_deposit")
    val projectPriceDeposit: String? = null,
    val reviewer: String? = null,
)
