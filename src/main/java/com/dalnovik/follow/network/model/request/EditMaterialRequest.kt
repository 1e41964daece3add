/*
 * Holds the data sent to edit a material, and kotlinx.serialization turns it into JSON with
 * snake_case keys mapped through @SerialName.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * By default, kotlinx.serialization leaves out type and description while they keep their default
 * values, unless the Json instance sets encodeDefaults.
 */
@Serializable
data class EditMaterialRequest(
    val id: Int,
    val name: String,
    val type: String = "1",
    @SerialName("media_type")
    val mediaType: String,
    @SerialName("media_list")
    val mediaList: List<MediaItem>,
    @SerialName("cover_url")
    val coverUrl: String,
    @SerialName("cover_size")
    val coverSize: String,
    @SerialName("scenic_spot_id")
    val scenicSpotId: Long,
    val description: String = "",
    @SerialName("material_tag")
    val materialTag: String
)
