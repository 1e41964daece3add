package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @Description: 获取socket_token 响应体
 */
@Serializable
data class SocketTokenResponse(
    @SerialName("socket_token")
    val socketToken: String = "",
)
