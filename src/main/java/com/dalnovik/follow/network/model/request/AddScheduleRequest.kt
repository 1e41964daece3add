package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 新增日程 */
@Serializable
data class AddScheduleRequest(
    var name: String = "",
    @SerialName("start_time") var startTime: String = "",
    @SerialName("end_time") var endTime: String = "",
    var remark: String = "",
    @SerialName("schedule_date") var scheduleDate: String = "",
    @SerialName("order_number") var orderNumber: String? = null,
    @SerialName("scenic_id") var scenicId: String = "",
)
