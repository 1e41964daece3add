/*
 * Recompose callback for one album item. It keeps the album, its click handler and the dirty flags
 * from the earlier call. On invoke it reruns the chosen item composable with those stored flags
 * instead of the changed argument, which is ignored.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.ui.profile.view.AlbumItemView

/** Recompose lambda; [classId] picks [AlbumView] (0) or the profile's [AlbumItemView]. */
class AlbumItemViewLambda(
    val album: AlbumFolderEntity,
    val onClick: Function0<Unit>,
    val dirty: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // Setting bit 0 of the stored flags marks the rerun as forced. updateChangedFlags
                // then adjusts them before they are passed on.
                val changedFlags = updateChangedFlags(dirty or 1)
                AlbumView(album, onClick, composer, changedFlags)
            }
            else -> {
                // This is the same flag handling as branch 0, applied to the profile's item view.
                // Any classId other than 0 ends here.
                val changedFlags = updateChangedFlags(dirty or 1)
                AlbumItemView(album, onClick, composer, changedFlags)
            }
        }
    }
}
