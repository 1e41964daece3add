/*
 * Immutable data for an album code dialog: the album's id and name, its QR image URL, and a
 * loading flag.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

data class TravelAlbumCodeDialogState(
    val albumId: Int,
    val albumName: String,
    val qrImageUrl: String,
    val isLoading: Boolean,
)
