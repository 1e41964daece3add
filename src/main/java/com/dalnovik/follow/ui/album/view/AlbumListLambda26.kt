/*
 * Zero-argument callback that reports one captured album. Every call passes the same album to
 * onAlbumSelected.
 */
package com.dalnovik.follow.ui.album.view

import com.dalnovik.follow.network.model.entity.AlbumFolderEntity

/** Passes [album] to [onAlbumSelected]. */
class AlbumSelectLambda(
    val classId: Int,
    val album: AlbumFolderEntity,
    val onAlbumSelected: Function1<AlbumFolderEntity, Unit>,
) : Function0<Unit> {

    override fun invoke() {
        // Both branches make the same call, so classId has no effect on the result.
        when (classId) {
            0 -> onAlbumSelected.invoke(album)
            else -> onAlbumSelected.invoke(album)
        }
    }
}
