/*
 * Sends a queue call for one record id, wrapping the id in a request body, and emits the reply as
 * the flow's only value once it is collected.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.ScenicQueueCallData
import com.dalnovik.follow.network.model.request.ScenicQueueCallRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicQueueCallFlow(
        private val repository: NetWorkRepository,
        private val recordId: Long
) {
    suspend operator fun invoke() = flow {
        emit(repository.networkApi.scenicQueueCall(ScenicQueueCallRequest(recordId)))
    }
}
