/*
 * Holds one decoded page of promo list entries; any field missing from the payload falls back to
 * its default, such as page 1 and size 20.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PromoPageListResponse(
    val total: Int = 0,
    val page: Int = 1,
    @SerialName("page_size")
    val pageSize: Int = 20,
    val list: List<PromoPageListItem> = emptyList()
)
