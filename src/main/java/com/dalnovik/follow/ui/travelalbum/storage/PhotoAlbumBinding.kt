/*
 * Pairs a photo id with an album id, serialized by Gson.
 */
package com.dalnovik.follow.ui.travelalbum.storage

import com.google.gson.annotations.SerializedName

data class PhotoAlbumBinding(
    @SerializedName("photoId") val photoId: String,
    @SerializedName("albumId") val albumId: Int,
)
