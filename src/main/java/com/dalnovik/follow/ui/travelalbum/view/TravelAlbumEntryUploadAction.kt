/*
 * Binds one album to a callback so a card can receive a plain no-argument click handler. Every
 * classId value calls that same callback with the album.
 */
package com.dalnovik.follow.ui.travelalbum.view

import com.dalnovik.follow.network.model.entity.TravelAlbumEntity

// Item 点击转发
internal class TravelAlbumEntryUploadAction(
    private val onShootUpload: (TravelAlbumEntity) -> Unit,
    private val album: TravelAlbumEntity,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> onShootUpload(album)
            1 -> onShootUpload(album)
            else -> onShootUpload(album)
        }
    }
}
