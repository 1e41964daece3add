package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 全网报警列表响应。
 */
@Serializable
data class WildReportListResponse(
    val list: List<WildReportListItemResponse> = emptyList(),
    @Serializable(with = FlexibleIntSerializer::class)
    val total: Int = 0,
    @Serializable(with = FlexibleIntSerializer::class)
    val page: Int = 1,
    @SerialName("page_size")
    @Serializable(with = FlexibleIntSerializer::class)
    val pageSize: Int = 10,
)
