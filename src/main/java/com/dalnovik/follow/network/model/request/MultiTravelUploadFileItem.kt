/*
 * Describes one uploaded file by name and URL, serialized as file_name and file_url.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MultiTravelUploadFileItem(
    @SerialName("file_name") val fileName: String,
    @SerialName("file_url") val fileUrl: String,
)
