/*
 * Wraps report types under a list key; a missing key gives an empty list.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class WildReportTypeListResponse(
    val list: List<WildReportTypeResponse> = emptyList()
)
