/*
 * Request body for renaming one cloud file; fileId is sent under the key id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloudFileModifyRequest(
    @SerialName("id")
    val fileId: Int,
    @SerialName("file_name")
    val fileName: String
)
