package com.dalnovik.follow.ui.scenicqueue.socket

import com.google.gson.annotations.SerializedName

/**
 * Socket 事件参数模型，未携带的字段为 null。
 */
data class ScenicQueueSocketParams(
    @SerializedName("scenic_spot_id") val scenicSpotId: Long? = null,
    @SerializedName("record_id") val recordId: Long? = null,
    @SerializedName("operator_uid") val operatorUid: Long? = null,
    @SerializedName("event_id") val eventId: String? = null,
)
