/*
 * Grid item content for one album. invoke hands the album, its selection callback and the grid
 * item scope to the album list or profile grid item function, picked by classId, along with the
 * caller's Composer and change flags.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.ui.profile.view.profileAlbumGridItemContent

/** Grid item lambda; [classId] picks the album list (0) or profile screen. */
class AlbumGridItemLambda(
    val classId: Int,
    val album: AlbumFolderEntity,
    val onAlbumSelected: Function1<AlbumFolderEntity, Unit>,
) : Function3<LazyGridItemScope, Composer, Int, Any> {

    override fun invoke(scope: LazyGridItemScope, composer: Composer, changed: Int): Any {
        // Any classId other than 0, not only 1, takes the profile branch.
        return when (classId) {
            0 -> albumGridItemContent(album, onAlbumSelected, scope, composer, changed)
            else -> profileAlbumGridItemContent(album, onAlbumSelected, scope, composer, changed)
        }
    }
}
