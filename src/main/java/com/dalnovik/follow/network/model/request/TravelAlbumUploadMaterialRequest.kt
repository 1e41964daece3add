/*
 * Describes one uploaded travel-album file as a serializable request body, pairing its travel id
 * with file name, URL and client photo id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each SerialName sets the snake_case JSON key that the camelCase property is encoded under and
 * decoded from.
 */
@Serializable
data class TravelAlbumUploadMaterialRequest(
    @SerialName("user_equity_travel_id")
    val userEquityTravelId: Int,
    @SerialName("file_name")
    val fileName: String,
    @SerialName("file_url")
    val fileUrl: String,
    @SerialName("client_photo_id")
    val clientPhotoId: String,
)
