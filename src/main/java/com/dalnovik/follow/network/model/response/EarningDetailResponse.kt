package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/** A page of earning groups with the period's totals, as the wallet reads them. */
@Serializable
data class EarningDetailResponse(
    val total: Int = 0,
    val list: List<EarningDetailGroup> = emptyList(),
    val total_amount: String? = null,
    val total_points: Int = 0,
)
