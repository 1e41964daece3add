/*
 * Maps each list layout snapshot to a pair of the last visible item's index and the ticket count,
 * then emits that pair to the downstream collector.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import kotlinx.coroutines.flow.FlowCollector

/**
 * @Description：可见索引中间收集器，基于可见索引计算最新索引和总数
 */
internal class VisibleIndexCollector(
    private val downstream: FlowCollector<Pair<Int, Int>>,
    private val tickets: List<ScenicQueueTicket>,
    private val classId: Int,
) : FlowCollector<LazyListLayoutInfo> {
    override suspend fun emit(value: LazyListLayoutInfo) {
        // Both branches compute the same pair, and classId only selects which branch runs.
        when (classId) {
            0 -> {
                val lastVisibleItem = value.visibleItemsInfo.lastOrNull()
                // For example, items 3 to 7 visible with 20 tickets emits (7, 20), and an empty
                // visible list emits (-1, 20); the count comes from the list held since
                // construction.
                downstream.emit(Pair(lastVisibleItem?.index ?: -1, tickets.size))
            }

            else -> {
                val lastVisibleItem = value.visibleItemsInfo.lastOrNull()
                downstream.emit(Pair(lastVisibleItem?.index ?: -1, tickets.size))
            }
        }
    }
}
