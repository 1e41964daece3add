/*
 * Supplies the item content for a lazy list of albums. It looks up the album at the given index
 * and binds each of the three callbacks to that album as a no-argument action. It then passes
 * those actions to NewTaskItemCard.
 */
package com.dalnovik.follow.ui.travelalbum.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dalnovik.follow.network.model.entity.TravelAlbumEntity

/** LazyList.items 的 itemContent：为每个条目记住三个点击回调。 */
private class TravelAlbumEntryItemContent(
    private val items: List<TravelAlbumEntity>,
    private val onShootUpload: (TravelAlbumEntity) -> Unit,
    private val onAlbumCode: (TravelAlbumEntity) -> Unit,
    private val onOpenTask: (TravelAlbumEntity) -> Unit,
) {
    @Composable
    operator fun invoke(it: LazyItemScope, index: Int) {
        // The index must lie within items; an index past the end throws.
        val album = items[index]
        // Keyed on both the callback and the album, so a new callback instance or a different
        // album at this index rebuilds the action; otherwise the same instance survives
        // recomposition.
        val onClickUpload = remember(onShootUpload, album) {
            TravelAlbumEntryUploadAction(onShootUpload, album, 0)
        }
        val onClickAlbum = remember(onAlbumCode, album) {
            TravelAlbumEntryUploadAction(onAlbumCode, album, 1)
        }
        val onClickCard = remember(onOpenTask, album) {
            TravelAlbumEntryUploadAction(onOpenTask, album, 2)
        }
        NewTaskItemCard(
            data = album,
            onClickUpload = onClickUpload,
            onClickAlbum = onClickAlbum,
            onClickCard = onClickCard,
        )
    }
}
