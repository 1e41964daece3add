package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

// ===== 列表响应 =====

@Serializable
data class ListResponse<T>(
    val total: Int = 0,
    val list: List<T> = emptyList(),
)
