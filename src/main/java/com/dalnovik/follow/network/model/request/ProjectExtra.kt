package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The deposit, spots and photographers have no default, so decoding fails when one of their keys
 * is absent; the deposit is sent as a string. Fields left at null are not sent.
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
    val materialNum: Int? = null,
    /**
     * 需照片数量。
     */
    @SerialName("photo_num")
    val photoNum: Int? = null,
    /**
     * 需视频数量。
     */
    @SerialName("video_num")
    val videoNum: Int? = null,
    @SerialName("scenic_spot_id")
    val scenicSpotId: List<Long>,
    @SerialName("photog_uid")
    val photogUid: List<Int>,
    @SerialName("trn_type")
    val trnType: Int? = null,
    @SerialName("pay_type")
    val payType: Int? = null,
    @SerialName("verify_type")
    val verifyType: Int? = null,
)
