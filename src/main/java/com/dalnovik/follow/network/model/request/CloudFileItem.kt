/*
 * Serializable file reference whose id travels under the key file_id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CloudFileItem(
    @SerialName("file_id")
    val fileId: Int,
    val remark: String = ""
)
