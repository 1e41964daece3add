/*
 * Holds one date's offline collection summary, decoded from JSON by kotlinx.serialization, with
 * the JSON key names mapped onto these properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The amounts are kept as unparsed strings, while collect_count must decode as an Int.
 */
@Serializable
data class OfflineCollectionToday(
    val date: String,
    @SerialName("total_amount") val totalAmount: String,
    @SerialName("paid_amount") val paidAmount: String,
    @SerialName("unpaid_amount") val unpaidAmount: String,
    @SerialName("collect_count") val collectCount: Int,
)
