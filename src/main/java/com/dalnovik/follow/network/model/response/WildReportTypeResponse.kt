/*
 * Holds one value and label pair, each read through a custom serializer; missing keys default to 0
 * and an empty string.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class WildReportTypeResponse(
    @Serializable(with = FlexibleIntSerializer::class)
    val value: Int = 0,
    @Serializable(with = FlexibleStringSerializer::class)
    val label: String = ""
)
