package com.dalnovik.follow.ui.depositorder.view

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import com.dalnovik.follow.network.model.response.StoreOrderItem

/**
 * 列表滚动到倒数第 3 项时加载更多数据
 *
 * @param columnState LazyColumn 状态
 * @param orderList 押金订单列表
 * @param canLoadMore 是否可以加载更多
 * @param isRefreshing 当前是否正在刷新
 * @param onLoadMore 加载更多回调
 */
suspend fun loadMoreOnScroll(
    columnState: LazyListState,
    orderList: List<StoreOrderItem>,
    canLoadMore: Boolean,
    isRefreshing: Boolean,
    onLoadMore: () -> Unit,
) {
    // The flow emits on each distinct layout change. onLoadMore can therefore fire repeatedly
    // while the list stays near the end.
    snapshotFlow { columnState.layoutInfo }
        .collect { layoutInfo ->

            // 最后一个可见项的 index 加 1
            val current = (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) + 1

            // orderList.lastIndex 最后一项的index
            val total = orderList.lastIndex
            val threshold = 3
            // For example, with 20 orders total is 19, so the check passes once the last visible
            // index reaches 15. An empty list always passes.
            val isNearEnd = current >= total - threshold

            // canLoadMore and isRefreshing are fixed when this function starts and never update
            // during collection.
            if (isNearEnd && !isRefreshing && canLoadMore) {
                onLoadMore()
            }
        }
}
