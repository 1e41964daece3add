package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** AI 批次详情 */
fun NetWorkRepository.travelAlbumAIJobInfo(aiRetouchBatchId: Int): Flow<Any?> = flow {
    // Cold flow: the request is sent once per collection, emitting one value.
    emit(networkApi.travelAlbumAIJobInfo(aiRetouchBatchId))
}
