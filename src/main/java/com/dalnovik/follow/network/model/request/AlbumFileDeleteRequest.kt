/*
 * Request body listing album file ids, serialized under id, to delete from one folder.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AlbumFileDeleteRequest(
    @SerialName("id")
    val idList: List<Int>,
    @SerialName("folder_id")
    val folderId: Int
)
