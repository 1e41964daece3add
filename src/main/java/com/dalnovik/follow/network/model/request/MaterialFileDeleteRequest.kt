/*
 * Serializable delete body that sends idList under the wire key id and folderId under folder_id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaterialFileDeleteRequest(
    @SerialName("id") val idList: List<Int>,
    @SerialName("folder_id") val folderId: Int
)
