/*
 * Decodes one timeline entry as time and content strings, each empty when its key is absent.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class WildReportDetailTimelineItemResponse(
    @Serializable(with = FlexibleStringSerializer::class)
    val time: String = "",
    @Serializable(with = FlexibleStringSerializer::class)
    val content: String = ""
)
