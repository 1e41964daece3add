/*
 * Serializable gift request whose camelCase var properties map to snake_case JSON keys via
 * SerialName.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendGiftRequest(
    @SerialName("order_number")
    var orderNumber: String,
    @SerialName("photo_num")
    var photoNum: Int,
    @SerialName("video_num")
    var videoNum: Int
)
