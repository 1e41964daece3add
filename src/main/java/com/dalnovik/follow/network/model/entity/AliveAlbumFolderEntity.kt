/*
 * Describes a serializable album folder and its files; the defaults let decoding succeed when keys
 * are absent.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key album_id fills albumId.
 */
@Serializable
data class AliveAlbumFolderEntity(
    val id: Int = 0,
    @SerialName("album_id")
    val albumId: Int = 0,
    val name: String = "",
    val creator: String = "",
    val items: List<AliveAlbumFileEntity> = emptyList()
)
