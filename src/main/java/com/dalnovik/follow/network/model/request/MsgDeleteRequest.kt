package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * 删除消息请求
 */
@Serializable
data class MsgDeleteRequest(
    val id: Int
)
