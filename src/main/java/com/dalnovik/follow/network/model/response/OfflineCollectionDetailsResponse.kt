/*
 * Holds one date's offline collection summary decoded from JSON: total, paid and unpaid amounts
 * with their counts, plus the individual collection items.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts stay as strings. Status, statusText and collects have defaults, so kotlinx.serialization
 * may omit them, but every other field must be present or decoding fails.
 */
@Serializable
data class OfflineCollectionDetailsResponse(
    val date: String,
    @SerialName("total_amount") val totalAmount: String,
    @SerialName("collect_count") val collectCount: Int,
    @SerialName("paid_amount") val paidAmount: String,
    @SerialName("paid_count") val paidCount: Int,
    @SerialName("unpaid_amount") val unpaidAmount: String,
    @SerialName("unpaid_count") val unpaidCount: Int,
    val status: Int? = null,
    @SerialName("status_text") val statusText: String? = null,
    val collects: List<OfflineCollectionItem> = emptyList(),
)
