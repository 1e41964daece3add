/*
 * Sends the requeue insert-before action for one record, pairing the record id with the operator
 * id in a single request. The cold flow emits the call's result once it is collected.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.request.ScenicQueueRequeueInsertBeforeRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicQueueRequeueInsertBeforeFlow(
    private val repository: NetWorkRepository,
    private val recordId: Long,
    private val operatorId: Int
) {
    suspend operator fun invoke() = flow {
        // The request takes the record id first and the operator id second; swapping them would
        // still compile, because the two are different types.
        emit(
            repository.networkApi.scenicQueueRequeueInsertBefore(
                ScenicQueueRequeueInsertBeforeRequest(
                    recordId,
                    operatorId
                )
            )
        )
    }
}
