package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 修改摄影师资料请求参数
 */
@Serializable
internal data class UpdateProfileInfoRequest(

    @SerialName("scenic_id")
    var scenicId: String,

    var description: String,

    @SerialName("camera_device")
    var cameraDevice: List<String>,

    @SerialName("attr_label")
    var attrLabel: List<String>,

    @SerialName("shoot_label")
    var shootLabel: List<String>,

    @SerialName("business_start_time")
    var businessStartTime: String,

    @SerialName("business_end_time")
    var businessEndTime: String,

    @SerialName("holiday_start_time")
    var holidayStartTime: String,

    @SerialName("holiday_end_time")
    var holidayEndTime: String,

    @SerialName("business_range")
    var businessRange: List<Int>,

    @SerialName("accept_order_status")
    var acceptOrderStatus: Int,
)
