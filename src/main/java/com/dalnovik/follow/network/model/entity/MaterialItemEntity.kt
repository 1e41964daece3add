/*
 * Holds one material entry decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin properties; every field has a default, so keys absent from the payload decode to zero or
 * empty strings rather than failing.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 素材条目实体
 */
@Serializable
data class MaterialItemEntity(
    val id: Int = 0,
    val name: String = "",
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("created_at")
    val createdAt: String = "",
    val status: Int = 0,
    @SerialName("download_count")
    val downloadCount: Int = 0,
    @SerialName("likes_count")
    val likesCount: Int = 0,
    @SerialName("collect_count")
    val collectCount: Int = 0,
    @SerialName("share_count")
    val shareCount: Int = 0,
    @SerialName("scenic_spot_name")
    val scenicSpotName: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    /** 素材停启状态：1-启用；其他 - 停用 */
    @SerialName("listing_status")
    val listingStatus: Int = 0
) {
    /**
     * Computed on each read and not serialized, so a missing listing_status key (default 0) also
     * yields false.
     */
    val isEnabled: Boolean get() = listingStatus == 1
}
