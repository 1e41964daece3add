package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * 景点接口通用请求体
 * 用于通用接口需要的参数
 */
@Serializable
data class ScenicSpotIdRequest(
    val id: Long
)
