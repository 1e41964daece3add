package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 报警证据摘要：图片和视频数量。
 */
@Serializable
data class WildReportEvidenceSummaryResponse(
    @SerialName("image_count")
    @Serializable(with = FlexibleIntSerializer::class)
    val imageCount: Int = 0,
    @SerialName("video_count")
    @Serializable(with = FlexibleIntSerializer::class)
    val videoCount: Int = 0,
)
