/*
 * Jumps the list to its first item, then calls the model's load.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTopAndLoad(
    listState: LazyListState,
    model: RemoteScenicMaterialsViewModel,
) {
    listState.scrollToItem(0)
    model.load()
}
