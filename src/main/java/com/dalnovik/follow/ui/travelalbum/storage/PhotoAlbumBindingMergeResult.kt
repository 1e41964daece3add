/*
 * Holds merged bindings and whether merging changed them.
 */
package com.dalnovik.follow.ui.travelalbum.storage

data class PhotoAlbumBindingMergeResult(
    val bindings: List<PhotoAlbumBinding>,
    val changed: Boolean,
)
