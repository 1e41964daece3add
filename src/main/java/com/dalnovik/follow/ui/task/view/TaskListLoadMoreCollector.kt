/*
 * Decides, on each emission of a scroll-related flow, whether to request another page by comparing
 * the index of the last visible item with the size of taskList. classId fixes both how the emitted
 * value is read and how close to the end the trigger sits. The value may be list layout info, grid
 * layout info, a nullable index, or a Triple carrying favorite flags. taskList and canLoadMore are
 * fixed when the collector is built, so newer values need a new collector. Emissions have no
 * memory of each other, and every emission that meets the condition calls loadMore again.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Calls [loadMore] when the last visible item comes close enough to the end of [taskList];
 * [classId] selects the layout kind and threshold.
 */
class TaskListLoadMoreCollector(
    private val taskList: List<*>,
    private val canLoadMore: Boolean,
    private val loadMore: () -> Unit,
    private val classId: Int,
) : FlowCollector<Any?> {
    /**
     * Example with taskList.size 20 and canLoadMore true: under the size - 2 rule a last visible
     * index of 18 calls loadMore, and under size - 3 an index of 17 already does. Under the plain
     * size rule only an index of 20 or more does, which needs a laid-out item past the list's last
     * element. No visible items means no call. An empty taskList drops the limit to zero or below,
     * so any visible item triggers.
     */
    override suspend fun emit(value: Any?) {
        // A value of the wrong type for the chosen classId throws ClassCastException. A classId
        // above 11 or a negative one takes the else branch, which reads list layout info with the
        // size - 2 rule.
        when (classId) {
            0 -> {
                val layoutInfo = value as LazyListLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size - 2 && canLoadMore) {
                        loadMore()
                    }
                }
            }

            1 -> {
                val layoutInfo = value as LazyGridLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size - 2 && canLoadMore) {
                        loadMore()
                    }
                }
            }

            2 -> {
                val layoutInfo = value as LazyGridLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size - 3 && canLoadMore) {
                        loadMore()
                    }
                }
            }

            3 -> {
                val layoutInfo = value as LazyListLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size && canLoadMore) {
                        loadMore()
                    }
                }
            }

            4 -> {
                val layoutInfo = value as LazyListLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size && canLoadMore) {
                        loadMore()
                    }
                }
            }

            5 -> {
                val layoutInfo = value as LazyGridLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size - 3 && canLoadMore) {
                        loadMore()
                    }
                }
            }

            6, 7, 8 -> {
                // Here the flow has already reduced the layout to a last visible index; null means
                // no index is known, and the check is skipped.
                val lastVisibleIndex = value as Int?
                if (lastVisibleIndex != null && lastVisibleIndex >= taskList.size - 3 && canLoadMore) {
                    loadMore()
                }
            }

            9 -> {
                // Layout info and both favorite flags arrive in one emission, so they reflect the
                // same moment. Loading is held back while the favorite section is expanded or
                // already loading more. A null flag makes the Boolean cast throw.
                val (layoutInfo, favoriteExpanded, favoriteLoadingMore) = value as Triple<*, *, *>
                val state = layoutInfo as LazyListLayoutInfo
                val isFavoriteExpanded = favoriteExpanded as Boolean
                val isFavoriteLoadingMore = favoriteLoadingMore as Boolean
                if (!isFavoriteExpanded && !isFavoriteLoadingMore) {
                    state.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                        if (lastVisible.index >= taskList.size - 3 && canLoadMore && !isFavoriteExpanded && !isFavoriteLoadingMore) {
                            loadMore()
                        }
                    }
                }
            }

            10 -> {
                val layoutInfo = value as LazyListLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size - 2 && canLoadMore) {
                        loadMore()
                    }
                }
            }

            11 -> {
                val layoutInfo = value as LazyGridLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size - 3 && canLoadMore) {
                        loadMore()
                    }
                }
            }

            else -> {
                val layoutInfo = value as LazyListLayoutInfo
                layoutInfo.visibleItemsInfo.lastOrNull()?.let { lastVisible ->
                    if (lastVisible.index >= taskList.size - 2 && canLoadMore) {
                        loadMore()
                    }
                }
            }
        }
    }
}
