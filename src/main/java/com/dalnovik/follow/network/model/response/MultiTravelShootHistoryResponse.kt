/*
 * Serializable shoot history response giving a project's name, numeric type, type label and its
 * list of photographed spots.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON without one of these keys still decodes, to an empty string,
 * zero or an empty list.
 */
@Serializable
data class MultiTravelShootHistoryResponse(
    @SerialName("project_name") val projectName: String = "",
    @SerialName("project_type") val projectType: Int = 0,
    @SerialName("project_type_name") val projectTypeName: String = "",
    @SerialName("photog_spot_list") val photogSpotList: List<PhotogSpotItem> = emptyList(),
)
