/*
 * Pairs one folder ID with a list of file IDs, serialized under the keys folder_id and file_ids.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AliveAlbumFileDeleteRequest(
    @SerialName("folder_id")
    var folderId: Int,
    @SerialName("file_ids")
    var fileIds: List<Int>
)
