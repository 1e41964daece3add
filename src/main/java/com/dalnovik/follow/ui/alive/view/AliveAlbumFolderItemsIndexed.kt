/*
 * Renders one cell of a lazy grid of files belonging to a single album folder, drawing the file at
 * the given index.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.model.entity.AliveAlbumFileEntity
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity

/**
 * [AliveAlbumFolderView] 中文件网格 itemsIndexed 的条目内容。
 */
internal class AliveAlbumFolderItemsIndexed(
    private val items: List<AliveAlbumFileEntity>,
    private val onAlbumClick: (AliveAlbumFolderEntity, Int) -> Unit,
    private val album: AliveAlbumFolderEntity,
) {

    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val entity = items[index]
        // The click reports the enclosing folder and this index instead of the file, so tapping
        // index 3 calls onAlbumClick(album, 3).
        AliveAlbumFileView(
            album = entity,
            onAlbumClick = { onAlbumClick(album, index) },
        )
    }
}
