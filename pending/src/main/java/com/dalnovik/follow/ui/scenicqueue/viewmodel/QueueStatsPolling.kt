/*
 * Fetches a socket token and passes each wrapped result to a collector that carries the scenic and
 * spot ids.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

import com.dalnovik.follow.network.result.asResult

private class QueueStatsPolling(
    private val model: ScenicQueueViewModel,
    private val scenicId: Long?,
    private val scenicSpotId: Long?,
) {
    suspend fun run() {
        model.repository.getSocketToken().asResult().collect(SocketTokenCollector(model, scenicId, scenicSpotId))
    }
}
