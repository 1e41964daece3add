/*
 * Serializable paged search request carrying position as lng/lat strings; pageSize serializes as
 * page_size.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Sceniclistv2Request(
    val page: Int,
    @SerialName("page_size")
    val pageSize: Int,
    val search: String,
    val lng: String,
    val lat: String
)
