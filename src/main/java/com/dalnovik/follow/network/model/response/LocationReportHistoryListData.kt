/*
 * Decodes a list of location report history items with a total count; missing fields default to an
 * empty list and zero.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class LocationReportHistoryListData(
    val list: List<LocationReportHistoryItem> = emptyList(),
    val total: Int = 0
)
