/*
 * Sends a pass action for one queue record id inside a cold flow. An error from the call reaches
 * the collector, because nothing here catches it.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.ScenicQueuePassData
import com.dalnovik.follow.network.model.request.ScenicQueuePassRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicQueuePassFlow(
        private val repository: NetWorkRepository,
        private val recordId: Long
) {
    suspend operator fun invoke() = flow {
        emit(repository.networkApi.scenicQueuePass(ScenicQueuePassRequest(recordId)))
    }
}
