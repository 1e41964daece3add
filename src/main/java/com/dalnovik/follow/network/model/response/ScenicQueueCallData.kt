package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 景区队列呼叫响应。
 */
@Serializable
data class ScenicQueueCallData(
    val id: Long = 0L,
    val status: Int = 0,
    val status_text: String = "",
    val called_at: String? = null,
)
