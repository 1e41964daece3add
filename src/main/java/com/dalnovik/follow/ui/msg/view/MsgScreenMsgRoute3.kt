/*
 * Scrolls a message list back to its first item once paging data reloads.
 */
package com.dalnovik.follow.ui.msg.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.msgRoute3Action(
    lazyMsgItems: LazyPagingItems<*>,
    listState: LazyListState,
) {
    // Once the refresh has finished, jump back to the first item.
    if (lazyMsgItems.loadState.refresh is LoadState.NotLoading) {
        // scrollToItem suspends until the jump completes, so this call needs the coroutine this
        // function runs in.
        listState.scrollToItem(0)
    }
}
