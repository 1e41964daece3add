/*
 * Wraps a LazyGridState as a no-argument function. classId 0 to 3 return its current layoutInfo,
 * and any other id returns the index of the last visible item, or 0 when none are visible.
 */
package com.dalnovik.follow.ui.album.view

import androidx.compose.foundation.lazy.grid.LazyGridState

import kotlin.jvm.functions.Function0

/* Synthetic class */
class AlbumListScreenKtAlbumListScreen10_1ExternalSyntheticLambda0(
    val gridState: LazyGridState,
    val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (this.classId) {
            0 -> return gridState.layoutInfo
            1 -> return gridState.layoutInfo
            2 -> return gridState.layoutInfo
            3 -> return gridState.layoutInfo
            else -> return gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        }
    }
}
