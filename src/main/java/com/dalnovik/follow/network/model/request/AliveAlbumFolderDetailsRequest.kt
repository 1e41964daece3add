/*
 * Body of a folder-details request, sending only the integer folder_id.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AliveAlbumFolderDetailsRequest(
    @SerialName(value = "folder_id") var folderId: Int
)
