/*
 * Scenic spot decoded from JSON, where only id is required, so a payload without it fails to
 * decode.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProjectScenicSpot(
    val id: Int,
    val name: String = "",
    val region: ProjectScenicSpotRegion? = null,
    @SerialName("guide_imgs") val guideImgs: String? = null,
    @SerialName("cover_img") val coverImg: String? = null,
    @SerialName("photog_num") val photogNum: Int = 0,
    @SerialName("plane_num") val planeNum: Int = 0,
)
