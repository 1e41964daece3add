package com.dalnovik.follow.ui.pmproject.view

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import com.dalnovik.follow.network.model.response.ProjectItem
import kotlinx.coroutines.flow.FlowCollector

// Requests the next page once the last visible item is within three items of the end of the list.
class PmManagerScreenVisibleItemCollector(
    private val projectList: List<ProjectItem>,
    private val canLoadMore: Boolean,
    private val isRefreshing: Boolean,
    private val onLoadMore: () -> Unit
) : FlowCollector<LazyListLayoutInfo> {
    override suspend fun emit(value: LazyListLayoutInfo) {
        // With an empty list the threshold is negative, so any visible item triggers a request;
        // with 20 items it triggers from index 17.
        value.visibleItemsInfo.lastOrNull()?.let { last ->
            if (last.index >= projectList.size - 3 && canLoadMore && !isRefreshing) {
                // Runs on every qualifying layout change, so it can fire several times before the
                // list grows.
                onLoadMore()
            }
        }
    }
}
