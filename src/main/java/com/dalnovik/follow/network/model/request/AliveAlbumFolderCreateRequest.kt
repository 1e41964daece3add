/*
 * Body of a folder-creation request, serialized with the keys scenic_id, name, and items, where
 * items holds the folder's file entities.
 */
package com.dalnovik.follow.network.model.request

import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AliveAlbumFolderCreateRequest(
    @SerialName(value = "scenic_id") var scenicId: String,
    var name: String,
    val items: List<AliveAlbumFileEntity>
)
