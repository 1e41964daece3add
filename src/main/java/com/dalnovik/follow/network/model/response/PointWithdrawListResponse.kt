/*
 * Decoded withdrawal items plus a total; absent fields become zero and an empty list.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class PointWithdrawListResponse(
    val total: Int = 0,
    val list: List<PointWithdrawItem> = emptyList(),
)
