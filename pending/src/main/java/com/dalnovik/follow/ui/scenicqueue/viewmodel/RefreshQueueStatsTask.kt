/*
 * Requests queue statistics for the scenic area and spot, and feeds each wrapped result to the
 * view model's refresh collector.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.dalnovik.follow.network.result.asResult

private class RefreshQueueStatsTask(
    private val model: ScenicQueueViewModel,
    private val scenicId: Long?,
    private val scenicSpotId: Long?,
) {
    suspend fun run() {
        model.repository.scenicQueueStats(scenicId, scenicSpotId).asResult().collect(RefreshQueueStatsCollector(model))
    }
}
