/*
 * Marks one queue record finished by sending a request built from its id. The cold flow makes the
 * call on each collection, so collecting it twice sends it twice.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.ScenicQueueFinishData
import com.dalnovik.follow.network.model.request.ScenicQueueFinishRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicQueueFinishFlow(
        private val repository: NetWorkRepository,
        private val recordId: Long
) {
    suspend operator fun invoke() = flow {
        emit(repository.networkApi.scenicQueueFinish(ScenicQueueFinishRequest(recordId)))
    }
}
