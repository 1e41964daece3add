/*
 * Pending offline collection totals from JSON; dates defaults to an empty list when the key is
 * absent.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OfflineCollectionPending(
    val amount: String,
    @SerialName("collect_count")
    val collectCount: Int,
    @SerialName("date_count")
    val dateCount: Int,
    val dates: List<OfflinePendingDate> = emptyList(),
)
