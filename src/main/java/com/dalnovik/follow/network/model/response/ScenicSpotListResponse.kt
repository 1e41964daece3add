/*
 * Holds a decoded spot listing; a missing total or list decodes as 0 or an empty list.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicSpotListResponse(
    val total: Int = 0,
    val list: List<ScenicSpotItem> = emptyList()
)
