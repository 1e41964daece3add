package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 景区队列完成响应。
 */
@Serializable
data class ScenicQueueFinishData(
    val id: Long = 0L,
    val status: Int = 0,
    val status_text: String = "",
)
