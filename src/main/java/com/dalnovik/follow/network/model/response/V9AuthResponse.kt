package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * V9 认证响应体
 */
@Serializable
data class V9AuthResponse(
    val token: String = "",
    @SerialName("scenic_users") val scenicUsers: List<V9ScenicUser> = emptyList(),
    @SerialName("store_users") val storeUsers: List<V9StoreUser> = emptyList(),
)
