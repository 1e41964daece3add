/*
 * Body of a folder-deletion request, carrying only the integer ID under folder_id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AliveAlbumFolderDeleteRequest(
    @SerialName(value = "folder_id") var folderId: Int
)
