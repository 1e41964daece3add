package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/** 以 items 承载的分页列表 */
@Serializable
data class ItemsResponse<T>(
    val items: List<T> = emptyList(),
    val total: Int = 0,
)
