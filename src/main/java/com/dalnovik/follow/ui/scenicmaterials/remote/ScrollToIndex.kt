/*
 * Jumps the list to the given item without animation.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToIndex(listState: LazyListState, index: Int) {
    listState.scrollToItem(index)
}
