/*
 * Collects pairs of last visible index and total count, and requests the next page once the list
 * nears its end.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import kotlinx.coroutines.flow.FlowCollector

private class ScenicQueueLoadMoreCollector(
  private val canLoadMore: Boolean,
  private val isRefreshing: Boolean,
  private val isLoadingMore: Boolean,
  private val onLoadMore: () -> Unit,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
      val (lastVisible, total) = value
      // With a total of 20, indexes 18 and 19 trigger a load. A total of zero never does.
      if (total != 0 && lastVisible >= total - 2 && canLoadMore && !isRefreshing && !isLoadingMore)
          {
        onLoadMore()
      }
    }
}
