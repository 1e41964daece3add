/*
 * Decodes a response wrapping one "real_name_info" object, which may arrive as null.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RealNameInfoResponse(
    @SerialName("real_name_info") val realNameInfo: RealNameInfo?
)
