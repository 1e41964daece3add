/*
 * Serializable model grouping one date's earning items with optional per-day amount and points
 * totals.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Null defaults let kotlinx.serialization decode a group even when any field is absent.
 */
@Serializable
data class EarningDetailGroup(
    val date: String? = null,
    val day_amount: String? = null,
    val day_points: Int? = null,
    val items: List<EarningDetailItem>? = null
)
