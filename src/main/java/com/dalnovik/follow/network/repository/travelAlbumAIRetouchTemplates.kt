package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** AI 风格模板列表 */
fun NetWorkRepository.travelAlbumAIRetouchTemplates(scenicId: Int): Flow<Any?> = flow {
    // A failure here reaches the collector as an exception, not an emission.
    emit(networkApi.travelAlbumAIRetouchTemplates(scenicId))
}
