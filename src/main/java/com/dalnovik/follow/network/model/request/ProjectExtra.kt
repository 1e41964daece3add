package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field lacks a default, so decoding fails when any key is absent; the deposit is sent as a
 * string.
 */
@Serializable
data class ProjectExtra(
    /**
     * 项目预交定金。
     */
    @SerialName("price_deposit")
    val priceDeposit: String,
    /**
     * 需素材数量。
     */
    @SerialName("material_num")
    val materialNum: Int,
    /**
     * 需照片数量。
     */
    @SerialName("photo_num")
    val photoNum: Int,
    /**
     * 需视频数量。
     */
    @SerialName("video_num")
    val videoNum: Int,
    @SerialName("scenic_spot_id")
    val scenicSpotId: List<Long>,
    @SerialName("photog_uid")
    val photogUid: List<Int>,
)
