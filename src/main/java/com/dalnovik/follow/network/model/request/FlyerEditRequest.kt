package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 编辑飞手信息 请求体
 */
@Serializable
data class FlyerEditRequest(
    val id: Int,
    val name: String,
    @SerialName("realname_status") val realnameStatus: Int,
    @SerialName("certificate_type") val certificateType: Int,
    @SerialName("certificate_no") val certificateNo: String,
    @SerialName("certificate_start_date") val certificateStartDate: String,
    @SerialName("certificate_end_date") val certificateEndDate: String,
    @SerialName("certificate_image") val certificateImage: String,
    @SerialName("drone_model") val droneModel: String,
    @SerialName("drone_sn") val droneSn: String,
    @SerialName("contact_phone") val contactPhone: String,
    val code: String
)
