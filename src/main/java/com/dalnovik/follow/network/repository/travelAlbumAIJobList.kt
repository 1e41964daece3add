package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** AI 批次列表 */
fun NetWorkRepository.travelAlbumAIJobList(
    statusGroup: String,
    cursor: String,
): Flow<Any?> = flow {
    // Page size is fixed at 20; only status group and cursor vary.
    emit(
        networkApi.travelAlbumAIJobList(
            20,
            statusGroup,
            cursor,
        ),
    )
}
