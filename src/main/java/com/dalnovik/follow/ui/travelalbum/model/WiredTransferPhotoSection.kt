/*
 * Holds a list of photos grouped under one slot id and header title.
 */
package com.dalnovik.follow.ui.travelalbum.model

data class WiredTransferPhotoSection(
    val slotId: String,
    val headerTitle: String,
    val photos: List<WiredTransferPhotoItem>
)
