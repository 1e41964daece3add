/*
 * Paged album list query parameters, serialized by kotlinx.serialization under snake_case keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Page defaults to 1 and page size to 10; the name and time filters stay null unless set.
 */
@Serializable
data class AlbumListRequest(
    @SerialName("scenic_id")
    var scenicId: String,
    var page: Int = 1,
    @SerialName("page_size")
    val pageSize: Int = 10,
    var name: String? = null,
    @SerialName("start_time")
    var startTime: String? = null,
    @SerialName("end_time")
    var endTime: String? = null
)
