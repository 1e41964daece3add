package com.dalnovik.follow.ui.alive.view

import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity

/**
 * Click handler for a folder entry, reporting the album and its index.
 */
class AliveAlbumFolderItemClick(
    val onAlbumClick: Function2<AliveAlbumFolderEntity, Int, Unit>,
    val album: AliveAlbumFolderEntity,
    val index: Int
) : Function0<Unit> {

    /**
     * Reports the index captured at creation, which may differ from the album's current position
     * if the list changed since then.
     */
    override fun invoke() {
        val position = index
        onAlbumClick.invoke(album, position)
    }
}
