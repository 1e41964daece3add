/*
 * Renders one row of a lazy list of album folders: the folder at the given index is drawn with the
 * stored click and delete callbacks, passed through unchanged.
 */
package com.dalnovik.follow.ui.alive.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.network.model.entity.AliveAlbumFolderEntity

/**
 * [AliveAlbumScreen] 中相册文件夹列表 items 的条目内容。
 */
internal class AliveAlbumFolderItems(
    private val items: List<AliveAlbumFolderEntity>,
    private val onAlbumClick: (AliveAlbumFolderEntity, Int) -> Unit,
    private val onAlbumDelete: (AliveAlbumFolderEntity) -> Unit,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items' bounds throws IndexOutOfBoundsException.
        val entity = items[index]
        AliveAlbumFolderView(
            album = entity,
            onAlbumClick = onAlbumClick,
            onAlbumDelete = onAlbumDelete,
        )
    }
}
