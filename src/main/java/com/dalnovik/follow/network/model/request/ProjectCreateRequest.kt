package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for creating a project; id and the other fields that default to null are left out
 * of the encoded body by default Json settings.
 */
@Serializable
data class ProjectCreateRequest(
    val id: Int? = null,
    val type: Int,
    @SerialName("scenic_id") val scenicId: Int,
    val name: String,
    val price: String,
    @SerialName("ot_price") val otPrice: String?,
    val remark: String? = null,
    @SerialName("cover_project") val coverProject: String?,
    @SerialName("cover_carousel") val coverCarousel: List<String>? = null,
    val description: String,
    val status: Int? = null,
    @SerialName("attr_label") val attrLabel: List<String>? = null,
    val extra: ProjectExtra
)
