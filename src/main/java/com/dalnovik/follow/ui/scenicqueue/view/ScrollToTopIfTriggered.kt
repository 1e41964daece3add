/*
 * Scrolls the list to its first item when the trigger is positive; zero or below does nothing.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToTopIfTriggered(scrollToTopTrigger: Long, listState: LazyListState) {
    if (scrollToTopTrigger > 0L) {
        listState.scrollToItem(0)
    }
}
