/*
 * Holds one date's unpaid offline total and how many items are unpaid.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The unpaid amount stays a string; the count decodes as an Int.
 */
@Serializable
data class OfflinePendingDate(
    val date: String,
    @SerialName("unpaid_amount") val unpaidAmount: String,
    @SerialName("unpaid_count") val unpaidCount: Int,
)
