/*
 * Saves queue settings by passing a request the caller has already built, unchanged, to the
 * network call, and emits the result when the flow is collected.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.request.ScenicQueueSaveSettingRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicQueueSaveSettingFlow(
    private val repository: NetWorkRepository,
    private val req: ScenicQueueSaveSettingRequest
) {
    suspend operator fun invoke() = flow {
        emit(repository.networkApi.scenicQueueSaveSetting(req))
    }
}
