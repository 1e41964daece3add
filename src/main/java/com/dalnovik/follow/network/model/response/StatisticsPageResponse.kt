package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.StatisticsPageEntity
import kotlinx.serialization.Serializable

/** 按日统计的分页列表 */
@Serializable
data class StatisticsPageResponse(
    val total: Int = 0,
    val data: List<StatisticsPageEntity> = emptyList(),
)
