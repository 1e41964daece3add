/*
 * Carries an id and a complaint_no key, each read through a custom serializer; a missing key
 * leaves 0 or an empty string.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WildReportSubmitResponse(
    @Serializable(with = FlexibleIntSerializer::class)
    val id: Int = 0,
    @Serializable(with = FlexibleStringSerializer::class)
    @SerialName("complaint_no")
    val complaintNo: String = ""
)
