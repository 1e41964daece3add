/*
 * Serializable request body; scenicId and coverImg serialize under snake_case keys, while title
 * keeps its own name.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddAliveRequest(
    @SerialName("scenic_id")
    var scenicId: String,
    var title: String,
    @SerialName("cover_img")
    var coverImg: String,
)
