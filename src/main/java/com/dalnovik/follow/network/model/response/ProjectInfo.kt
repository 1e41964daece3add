/*
 * Holds a project's spot counts decoded from JSON, whose keys match the property names exactly;
 * any missing key gives zero.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ProjectInfo(
    val settle_spot_num: Int = 0,
    val single_spot_material_num: Int = 0,
    val single_spot_photo_num: Int = 0,
    val single_spot_video_num: Int = 0
)
