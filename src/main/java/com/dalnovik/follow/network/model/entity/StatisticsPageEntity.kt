/*
 * One statistics record decoded from JSON, with snake_case keys mapped onto camelCase properties.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON keys decode as empty strings or zero.
 */
@Serializable
data class StatisticsPageEntity(
    val date: String = "",
    @SerialName("order_count")
    val orderCount: Int = 0,
    @SerialName("order_price")
    val orderPrice: String = "",
    val refund: String = "",
    val received: String = "",
)
