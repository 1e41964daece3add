package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * 删除日程的请求体
 */
@Serializable
data class ScheduleDeleteRequest(
    val id: Int
)
