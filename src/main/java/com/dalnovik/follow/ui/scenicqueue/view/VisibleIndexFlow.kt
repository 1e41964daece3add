/*
 * A cold Flow that, on each collect, subscribes to the layout upstream through a
 * VisibleIndexCollector, so the caller's collector receives (index, count) pairs instead of layout
 * snapshots.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.foundation.lazy.LazyListLayoutInfo
import com.dalnovik.follow.ui.scenicqueue.data.ScenicQueueTicket
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * @Description：可见索引中间流
 */
internal class VisibleIndexFlow(
    private val upstream: Flow<LazyListLayoutInfo>,
    private val tickets: List<ScenicQueueTicket>,
    private val classId: Int,
) : Flow<Pair<Int, Int>> {
    override suspend fun collect(collector: FlowCollector<Pair<Int, Int>>) {
        when (classId) {
            // A new VisibleIndexCollector wraps each caller's collector, and the branches differ
            // only in the class id they pass on.
            0 -> upstream.collect(VisibleIndexCollector(collector, tickets, 0))
            else -> upstream.collect(VisibleIndexCollector(collector, tickets, 1))
        }
    }
}
