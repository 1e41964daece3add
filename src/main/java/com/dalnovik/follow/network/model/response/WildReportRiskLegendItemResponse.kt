package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/** 风险地图图例的一项 */
@Serializable
data class WildReportRiskLegendItemResponse(
    @Serializable(with = FlexibleStringSerializer::class)
    val label: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val color: String = "",
)
