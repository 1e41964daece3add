/*
 * Describes one media entry of a material detail response, decoded from JSON by
 * kotlinx.serialization, with snake_case keys mapped to camelCase properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when it is absent; any other missing key falls back to
 * null or zero.
 */
@Serializable
data class MaterialDetailMediaItem(
    val id: Int,
    @SerialName("original_name") val originalName: String? = null,
    @SerialName("paid_material_id") val paidMaterialId: Int? = null,
    @SerialName("oss_url") val ossUrl: String? = null,
    @SerialName("thumbnail_url") val thumbnailUrl: String? = null,
    val type: Int = 0,
    val size: Long? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
    @SerialName("deleted_at") val deletedAt: String? = null,
    @SerialName("likes_count") val likesCount: Int = 0,
    @SerialName("download_count") val downloadCount: Int = 0,
    @SerialName("show_url") val showUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
)
