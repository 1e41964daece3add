package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 合作入驻申请提交请求
 */
@Serializable
data class ScenicApplicationSubmitRequest(
    @SerialName("scenic_name")
    val scenicName: String? = null,
    @SerialName("scenic_images")
    val scenicImages: List<String>? = null,
    @SerialName("scenic_province")
    val scenicProvince: String,
    @SerialName("scenic_city")
    val scenicCity: String,
    @SerialName("coop_type")
    val coopType: Int,
    @SerialName("remark")
    val remark: String,
    @SerialName("scenic_id")
    val scenicId: Int
)
