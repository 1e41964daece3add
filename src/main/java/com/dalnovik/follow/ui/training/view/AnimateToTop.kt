/*
 * Animates scrolling so item 1 sits at offset top, leaving item 0 above.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyListState

suspend fun animateToTop(pageScroll: LazyListState, top: Int) {
    pageScroll.animateScrollToItem(index = 1, scrollOffset = top)
}
