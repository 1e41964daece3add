package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for creating a project; id defaults to null, which default Json settings leave out
 * of the encoded body.
 */
@Serializable
data class ProjectCreateRequest(
    val id: Int? = null,
    val type: Int,
    @SerialName("scenic_id") val scenicId: Int,
    val name: String,
    val price: String,
    @SerialName("ot_price") val otPrice: String?,
    @SerialName("cover_project") val coverProject: String,
    @SerialName("cover_carousel") val coverCarousel: List<String>?,
    val description: String,
    @SerialName("attr_label") val attrLabel: List<String>?,
    val extra: ProjectExtra
)
